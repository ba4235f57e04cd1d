/*
 * Builds a menu over the tile's chest: four rows of hideable chest slots, whose width of 3, 6 or 9
 * follows the chest size and is centred, then the player's inventory and hotbar. Opening and
 * closing notify the chest, and shift-click moves items between the chest's slot indices and the
 * player's.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import dallelin.multistorage.Roster;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;

public class ContainerChameleon extends AbstractContainerMenu
{
	private final TileEntityChameleon tile;
	private final Container chest;
	private final int rowSize;

	public ContainerChameleon(int id, Inventory playerInv, TileEntityChameleon tile)
	{
		super(Roster.Containers.CHAMELEON.get(), id);
		this.tile = tile;
		this.chest = tile.getChest();
		this.chest.m_5856_(playerInv.f_35978_);

		int invSize = this.chest.m_6643_();
		// More than 24 slots gives rows of 9, more than 12 gives rows of 6, otherwise 3; e.g. 36
		// slots gives 9 columns from x 11, while 12 gives 3 columns from x 65.
		rowSize = (invSize > 24 ? 9 : (invSize > 12 ? 6 : 3));
		int pX = rowSize == 9 ? 11 : (rowSize == 6 ? 38 : 65), pY = 11;

		for (byte row = 0; row < 4; row++)
		{
			for (byte col = 0; col < rowSize; col++)
			{
				Slots.SlotHideable slot = new Slots.SlotHideable(this.chest, col + row * rowSize, pX + col * 18, pY);
				slot.setVisible(true);
				m_38897_(slot);
			}
			pY += 18;
		}

		pX = 11;
		pY = 105;
		for (int row = 0; row < 3; row++)
		{
			for (byte col = 0; col < 9; col++)
			{ m_38897_(new Slot(playerInv, col + row * 9 + 9, pX + col * 18, pY)); }
			pY += 18;
		}

		// The hotbar sits 4 px below the three main rows.
		pY += 4;

		for (byte col = 0; col < 9; col++)
		{ m_38897_(new Slot(playerInv, col, pX + col * 18, pY)); }
	}

	@Override
	public boolean m_6875_(Player player)
	{ return (this.chest != null && this.chest.m_6542_(player)); }

	@Override
	public void m_6877_(Player player)
	{
		super.m_6877_(player);
		// Pairs with the m_5856_ call made on the chest when the menu was built.
		if (this.chest != null)
		{ this.chest.m_5785_(player); }
	}

	@Override
	@Nonnull
	public ItemStack m_7648_(Player player, int slotNumber)
	{
		Slot clickedSlot = this.f_38839_.get(slotNumber);
		// Slots reporting false from m_6657_ can't be shift-clicked.
		if (clickedSlot == null || !clickedSlot.m_6657_()) { return ItemStack.f_41583_; }
		
		ItemStack itemInSlot = clickedSlot.m_7993_();
		if (itemInSlot.m_41619_()) { return ItemStack.f_41583_; }

		ItemStack returnStack = itemInSlot.m_41777_();
		int lastStorageSlot = this.chest.m_6643_();

		// Indices below the chest size count as chest slots; their items go to the player's slots,
		// filling from the end, and anything else goes into the chest.
		if (slotNumber < lastStorageSlot)
		{
			if (!m_38903_(itemInSlot, lastStorageSlot, this.f_38839_.size(), true))
			{ return ItemStack.f_41583_; }
		}
		else if (!m_38903_(itemInSlot, 0, lastStorageSlot, false)) // Players inventory and hotbar
		{ return ItemStack.f_41583_; }

		if (itemInSlot.m_41613_() == 0)
		{ clickedSlot.m_5852_(ItemStack.f_41583_); }
		else
		{ clickedSlot.m_6654_(); }

		if (itemInSlot.m_41613_() == returnStack.m_41613_())
		{ return ItemStack.f_41583_; }

		return returnStack;
	}

	public TileEntityChameleon getTile()
	{ return this.tile; }
}
