/*
 * Builds a menu over any Container: one hideable slot per chest slot, then the player's 27 main
 * slots and 9 hotbar slots. Shift-clicks move stacks between the chest block (menu indices below
 * the chest size) and the player block. Opening and closing the menu is forwarded to the chest.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import dallelin.multistorage.Roster;

public class ContainerStacking extends ContainerHideable
{
	private final Container chest;

	public ContainerStacking(int id, Inventory invPlayer, Container chest)
	{
		super(Roster.Containers.STACKING.get(), id);
		this.chest = chest;
		this.chest.m_5856_(invPlayer.f_35978_); // startOpen

		for (int slotId = 0; slotId < chest.m_6643_(); slotId++)
		{
			this.m_38897_(new Slots.SlotHideable(chest, slotId, 0, 0));
		}

		int i, j;

		// Chests with fewer than 28 slots put the player rows at y 94, larger ones at y 148. With
		// a small chest the hotbar ends up at 94 + 54 + 4 = 152.
		int pY = chest.m_6643_() < 28 ? 94 : 148;

		int pX = 20;

		for (i = 0; i < 3; i++)
		{
			for (j = 0; j < 9; j++)
			{
				this.m_38897_(new Slot(invPlayer, j + i * 9 + 9, pX + j * 18, pY));
			}

			pY += 18;
		}

		pY += 4;
		for (i = 0; i < 9; i++)
		{
			this.m_38897_(new Slot(invPlayer, i, pX + i * 18, pY));
		}
	}

	/** Determines whether supplied player can use this container */
	public boolean m_6875_(Player player)
	{
		return this.chest != null && this.chest.m_6542_(player);
	}

	public void m_6877_(Player player)
	{
		super.m_6877_(player);
		if (this.chest != null) this.chest.m_5785_(player); // stopOpen
	}

	@Override
	@Nonnull
	public ItemStack m_7648_(Player player, int slotNumber)
	{
		Slot clickedSlot = this.f_38839_.get(slotNumber);

		if (clickedSlot != null && clickedSlot.m_6657_())
		{
			ItemStack itemInSlot = clickedSlot.m_7993_();
			if (itemInSlot.m_41619_()) return ItemStack.f_41583_;

			ItemStack returnStack = itemInSlot.m_41777_();

			// Chest slots fill menu indices 0 to size - 1, so the chest size is both the split
			// point and the first player index.
			int lastStorageSlot = this.chest.m_6643_();

			if (slotNumber < lastStorageSlot) // From Chest
			{
				// Chest stacks are tried in the player slots from the end, so the hotbar comes
				// first. Player stacks fill chest slots starting at index 0.
				if (!this.m_38903_(itemInSlot, lastStorageSlot, this.f_38839_.size(), true)) return ItemStack.f_41583_;
			}
			else // From Player Inventory
			{
				if (!this.m_38903_(itemInSlot, 0, lastStorageSlot, false)) return ItemStack.f_41583_;
			}

			if (itemInSlot.m_41613_() == 0) clickedSlot.m_5852_(ItemStack.f_41583_);
			else clickedSlot.m_6654_();

			// An unchanged count means nothing moved, and the empty return ends the caller's
			// shift-click loop.
			if (itemInSlot.m_41613_() == returnStack.m_41613_()) return ItemStack.f_41583_;

			return returnStack;
		}
		else return ItemStack.f_41583_;
	}

	public Container getChestInventory()
	{
		return this.chest;
	}
}
