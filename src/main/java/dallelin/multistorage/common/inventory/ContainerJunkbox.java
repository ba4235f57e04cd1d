/*
 * Builds the junkbox menu over one of the tile's chests, chosen by the upper flag, plus a one-slot
 * return container and the player's inventory. Broadcasting compares every slot with a shadow list
 * of last-seen stacks and, for chest slots, adjusts three synced gauges: used slots, items held
 * and total capacity. Items put into the return slot are shift-moved into the chest on the server,
 * and anything left there is handed back when the menu closes.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.common.Function;
import dallelin.core.common.inventory.InventoryInternal;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;

public class ContainerJunkbox extends AbstractContainerMenu
{
	/**
	 * Last-seen copy of each slot, kept index-aligned with f_38839_ because the m_38897_ override
	 * adds one entry per slot.
	 */
	private final NonNullList<ItemStack> inventoryItemStacks = NonNullList.m_122779_();
	private final CraftingContainer returnSlot = new TransientCraftingContainer(this, 1, 1);

	private final TileEntityJunkbox chestTile;
	private final InventoryInternal chest;
	private final Player player;

	private final DataSlot usedSlots = DataSlot.m_39401_();
	private final DataSlot usedSpace = DataSlot.m_39401_();
	private final DataSlot maxSpace = DataSlot.m_39401_();

	public ContainerJunkbox(int id, Inventory invPlayer, TileEntityJunkbox tile, boolean upper)
	{
		super(Roster.Containers.JUNKBOX.get(), id);
		chestTile = tile;
		chest = tile.getChest(upper);
		player = invPlayer.f_35978_;
		chest.m_5856_(player);

		// Chest slots take menu indices 0 to size-1 at position 0,0; the return slot follows at
		// index size.
		for (int slotId = 0; slotId < this.chest.m_6643_(); slotId++)
		{ m_38897_(new Slots.SlotHideable(chest, slotId, 0, 0)); }
		m_38897_(new Slot(returnSlot, 0, 136, 11));

		int pX = 11, pY = 105;
		for (int row = 0; row < 3; row++)
		{
			for (byte col = 0; col < 9; col++)
			{ m_38897_(new Slot(invPlayer, col + row * 9 + 9, pX + col * 18, pY)); }
			pY += 18;
		}

		pY += 4;

		for (byte col = 0; col < 9; col++)
		{ m_38897_(new Slot(invPlayer, col, pX + col * 18, pY)); }

		m_38895_(usedSlots);
		m_38895_(usedSpace);
		m_38895_(maxSpace);
		// Each empty slot counts 64 toward capacity, so a 27-slot box starts at 1728 until stacks
		// are seen.
		maxSpace.m_6422_(chest.m_6643_() * 64); // Default for an empty box
	}

	@Override
	protected Slot m_38897_(Slot slot)
	{
		this.inventoryItemStacks.add(ItemStack.f_41583_);
		return super.m_38897_(slot);
	}

	@Override
	public boolean m_6875_(Player player)
	{ return this.chest != null && this.chest.m_6542_(player); }

	@Override
	public void m_6877_(Player player)
	{
		super.m_6877_(player);

		if (this.chest != null)
		{ this.chest.m_5785_(player); }

		if (!this.player.m_9236_().m_5776_())
		{
			// Server side only: a stack left in the return slot is removed and passed to m_36176_
			// on the closing player.
			ItemStack stack = returnSlot.m_8016_(0);
			if (!stack.m_41619_())
			{ player.m_36176_(stack, true); }
		}
	}

	@Override
	public void m_6199_(Container inventory)
	{
		super.m_6199_(inventory);
		ItemStack stack = this.returnSlot.m_8020_(0);
		// When the return slot holds something on the server, it is shift-moved into the chest
		// like a player slot, then changes are broadcast so the gauges follow.
		if (!stack.m_41619_() && !this.player.m_9236_().m_5776_())
		{
			m_7648_(this.player, this.chest.m_6643_());
			m_38946_();
		}
	}

	@Override
	public void m_38946_()
	{
		for (int index = 0; index < this.f_38839_.size(); ++index)
		{
			Slot slot = m_38853_(index);
			ItemStack curStack = slot.m_7993_();
			ItemStack oldStack = this.inventoryItemStacks.get(index);

			// A slot counts as changed if the item differs or only its count does; non-chest slots
			// update the shadow list but not the gauges.
			if (!Function.areItemStacksEqual(oldStack, curStack) || oldStack.m_41613_() != curStack.m_41613_())
			{
				this.inventoryItemStacks.set(index, curStack.m_41619_() ? ItemStack.f_41583_ : curStack.m_41777_());
				
				if (slot instanceof Slots.SlotHideable)
				{ updateGauges(curStack, oldStack); }
			}
		}
		super.m_38946_();
	}

	public TileEntityJunkbox getTile()
	{ return this.chestTile; }

	private void updateGauges(ItemStack curStack, ItemStack oldStack)
	{
		// Keeps capacity as 64 per empty slot plus each filled slot's max stack size. E.g. 27
		// empty slots give 1728; putting 16 items with max stack 16 into one gives used slots 1,
		// used space 16 and capacity 1728 - 64 + 16 = 1680, and emptying it restores 1728.
		if (curStack.m_41619_() && !oldStack.m_41619_())
		{
			// The current slot is empty, the old slot had a stack
			this.usedSlots.m_6422_(Math.max(0, this.usedSlots.m_6501_() - 1));
			this.usedSpace.m_6422_(Math.max(0, this.usedSpace.m_6501_() - oldStack.m_41613_()));
			this.maxSpace.m_6422_(Math.max(0, this.maxSpace.m_6501_() - oldStack.m_41741_()));
			this.maxSpace.m_6422_(this.maxSpace.m_6501_() + 64);
		}
		else if (!curStack.m_41619_())
		{
			// The current slot has a stack
			if (oldStack.m_41619_())
			{
				// The old slot was empty, the current stack goes into this empty slot
				this.usedSlots.m_6422_(this.usedSlots.m_6501_() + 1);
				this.usedSpace.m_6422_(this.usedSpace.m_6501_() + curStack.m_41613_());
				this.maxSpace.m_6422_(Math.max(0, this.maxSpace.m_6501_() - 64));
				this.maxSpace.m_6422_(this.maxSpace.m_6501_() + curStack.m_41741_());
			}
			else
			{
				// The old slot had a stack, and now this stack has been swapped for this slot
				this.usedSpace.m_6422_(Math.max(0, this.usedSpace.m_6501_() - oldStack.m_41613_()));
				this.usedSpace.m_6422_(this.usedSpace.m_6501_() + curStack.m_41613_());
				this.maxSpace.m_6422_(Math.max(0, this.maxSpace.m_6501_() - oldStack.m_41741_()));
				this.maxSpace.m_6422_(this.maxSpace.m_6501_() + curStack.m_41741_());
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void m_7511_(int id, int data)
	{
		// Ids match the order the data slots were registered in the constructor; other ids are
		// ignored and the superclass isn't called.
		switch (id)
		{
			case 0:
				this.usedSlots.m_6422_(data);
				break;
			case 1:
				this.usedSpace.m_6422_(data);
				break;
			case 2:
				this.maxSpace.m_6422_(data);
				break;
		}
	}

	@Override
	@Nonnull
	public ItemStack m_7648_(Player player, int slotNumber)
	{
		Slot clickedSlot = this.f_38839_.get(slotNumber);
		if (clickedSlot == null || !clickedSlot.m_6657_()) { return ItemStack.f_41583_; }

		ItemStack itemInSlot = clickedSlot.m_7993_();
		if (itemInSlot.m_41619_()) { return ItemStack.f_41583_; }

		ItemStack returnStack = itemInSlot.m_41777_();
		int lastStorageSlot = this.chest.m_6643_();

		// Chest items go to the player's slots, starting past the return slot and filling from the
		// end; return-slot and player items go into the chest.
		if (slotNumber < lastStorageSlot)
		{
			if (!m_38903_(itemInSlot, (lastStorageSlot + 1), this.f_38839_.size(), true))
			{ return ItemStack.f_41583_; }
		}
		else if (!m_38903_(itemInSlot, 0, lastStorageSlot, false))
		{ return ItemStack.f_41583_; }

		if (itemInSlot.m_41613_() == 0)
		{ clickedSlot.m_5852_(ItemStack.f_41583_); }
		else
		{ clickedSlot.m_6654_(); }

		if (itemInSlot.m_41613_() == returnStack.m_41613_())
		{ return ItemStack.f_41583_; }

		return returnStack;
	}

	public InventoryInternal getChest()
	{ return this.chest; }

	public int getChestSize()
	{ return this.chest.m_6643_(); }

	public int getUsedSlots()
	{ return this.usedSlots.m_6501_(); }

	public int getUsedSpace()
	{ return this.usedSpace.m_6501_(); }

	public int getMaxSpace()
	{ return this.maxSpace.m_6501_(); }
}
