/*
 * Builds the assembler menu: two ghost slots holding one-item templates, two output slots, a slot
 * limited by SlotDeconstruct, nine storage slots, then the player's inventory and hotbar, at menu
 * indices 0-1, 2-3, 4, 5-13 and 14-49. The selected assembler option is mirrored into a DataSlot
 * so that a choice made by menu button reaches clients, which copy it back into the tile and
 * rebuild the output.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.common.Function;
import dallelin.core.common.inventory.IGhostSlots;
import dallelin.core.common.inventory.IOutputSlot;
import dallelin.core.common.inventory.SidedContainer;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemUpgrade;
import dallelin.multistorage.common.misc.EnumAssemblerOption;
import dallelin.multistorage.common.tileentity.TileEntityAssembler;

public class ContainerAssembler extends SidedContainer<TileEntityAssembler>
{
	public TileEntityAssembler assembler;
	/**
	 * Ordinal of the tile's assemblerOption; it is the only data slot this menu registers, so it
	 * arrives at m_7511_ as id 0.
	 */
	private final DataSlot indexSelectedOutput = DataSlot.m_39401_();

	public ContainerAssembler(int id, Inventory invPlayer, TileEntityAssembler tile)
	{
		super(Roster.Containers.ASSEMBLER.get(), id, tile);
		assembler = tile;
		indexSelectedOutput.m_6422_(tile.assemblerOption.ordinal());

		// Menu indices follow the order slots are added, not the tile inventory indices: menu
		// slots 2-4 wrap inventory 3-5, and m_7648_ depends on these menu indices.
		m_38897_(new IGhostSlots.SlotGhost(tile.inventory, 0, 11, 20));
		m_38897_(new IGhostSlots.SlotGhost(tile.inventory, 1, 11, 38));
		m_38897_(new IOutputSlot.SlotOutput(tile.inventory, 3, 123, 29, tile));
		m_38897_(new IOutputSlot.SlotOutput(tile.inventory, 4, 146, 16, tile));
		m_38897_(new SlotDeconstruct(tile.inventory, 5, 155, 42));

		for (byte col = 0; col < 9; col++)
		{ m_38897_(new Slot(tile.inventory, col + 6, 11 + col * 18, 71)); }

		for (byte row = 0; row < 3; row++)
		{
			for (int col = 0; col < 9; col++)
			{ m_38897_(new Slot(invPlayer, col + row * 9 + 9, 11 + col * 18, 111 + row * 18)); }
		}

		for (byte col = 0; col < 9; col++)
		{ m_38897_(new Slot(invPlayer, col, 11 + col * 18, 169)); }

		m_38895_(indexSelectedOutput);
	}

	@Override
	public void m_38946_()
	{
		// Refreshes the ordinal before the superclass sends changed data, so an option changed
		// outside this menu still reaches the client.
		if (indexSelectedOutput.m_6501_() != assembler.assemblerOption.ordinal())
		{ indexSelectedOutput.m_6422_(assembler.assemblerOption.ordinal()); }

		super.m_38946_();
	}
	
	@Override
	@OnlyIn(Dist.CLIENT)
	public void m_7511_(int id, int value)
	{
		// An id of -1 only rebuilds the output; other ids are stored by the superclass first, and
		// the tile option is replaced only when it no longer matches the stored ordinal.
		if (id == -1)
		{ assembler.updateOutput(); }
		else
		{
			super.m_7511_(id, value);
			if (assembler.assemblerOption.ordinal() != indexSelectedOutput.m_6501_())
			{
				assembler.assemblerOption = EnumAssemblerOption.byIndex(value);
				assembler.updateOutput();
			}
		}
	}
	
	@OnlyIn(Dist.CLIENT)
	public int getOutputIndex()
	{ return indexSelectedOutput.m_6501_(); }

	@Override
	public boolean m_6875_(Player player)
	{ return assembler.inventory.m_6542_(player); }

	@Override
	public boolean m_6366_(Player player, int id)
	{
		// The button id is used as the option index; it is clamped, stored for syncing, applied to
		// the tile, and then the tile is synced.
		id = Mth.m_14045_(id, 0, EnumAssemblerOption.values().length);
		indexSelectedOutput.m_6422_(id);
		assembler.assemblerOption = EnumAssemblerOption.byIndex(id);
		assembler.updateOutput();
		Function.syncTile(assembler);
		return true;
	}

	@Override
	public void m_150399_(int slotId, int mouseButton, ClickType clickType, Player player)
	{
		Slot slot = slotId < 0 ? null : m_38853_(slotId);

		if ((slot instanceof IGhostSlots) && mouseButton != 2)
		{
			// Ghost Slots
			// Left, right and drag clicks set the ghost slot to a single copy of the carried item
			if (mouseButton == 0 || mouseButton == 1 || clickType == ClickType.QUICK_CRAFT)
			{
				ItemStack stack = ItemStack.f_41583_;

				// Copying means the ghost slot takes nothing from the player; if the lookup
				// throws, the template stays empty.
				try
				{ stack = player.f_36096_.m_142621_().m_41777_(); }
				catch (NullPointerException npe)
				{ }

				// Only the item matters for a template, so a carried stack of 10 becomes a count
				// of 1.
				if (!stack.m_41619_() && stack.m_41613_() > 1)
				{ stack.m_41764_(1); }

				assembler.setGhostSlot(slotId, stack);
			}
			
			// Skips the superclass so the carried stack is untouched; every non-middle click on a
			// ghost slot still rebuilds the output.
			m_6199_(null);
			assembler.updateOutput();
			return;
		}
		else if (slot instanceof IOutputSlot.SlotOutput)
		{
			((IOutputSlot.SlotOutput)slot).setClicked(player);
		}

		super.m_150399_(slotId, mouseButton, clickType, player);
	}

	@Override
	@Nonnull
	public ItemStack m_7648_(Player player, int slotNumber)
	{
		Slot clickedSlot = m_38853_(slotNumber);
		if (clickedSlot == null) { return ItemStack.f_41583_; }
		
		ItemStack itemInSlot = clickedSlot.m_7993_();
		if (itemInSlot.m_41619_()) { return ItemStack.f_41583_; }

		ItemStack returnStack = itemInSlot.m_41777_();

		if (slotNumber < 2)
		{ return ItemStack.f_41583_; } // Do nothing for slot 0 and slot 1 as these are ghost slots
		else if (slotNumber == 2) // Shift clicking the output moves it to the player's inventory, any remainder goes to the buffer slot
		{
			Slot bufferSlot = m_38853_(slotNumber + 1);
			ItemStack buffer = bufferSlot.m_7993_();

			// Refused for players with the f_35937_ ability, when the tile can't craft, or when
			// menu slot 3 can't take a leftover: it must be empty, or hold an equal item with
			// room, e.g. 60 of 64 plus 4 passes but plus 5 fails.
			if (!player.m_150110_().f_35937_ && assembler.canCraft() && (buffer.m_41619_() || (buffer.m_41613_() + itemInSlot.m_41613_()) <= buffer.m_41741_() && Function.areItemStacksEqual(buffer, itemInSlot)))
			{
				// The result goes into the player's slots 14 onward, filling from the end; if
				// nothing moves, nothing is crafted.
				if (!m_38903_(itemInSlot, 14, f_38839_.size(), true))
				{ return ItemStack.f_41583_; }

				if (itemInSlot.m_41613_() != 0)
				{
					if (buffer.m_41619_())
					{ bufferSlot.m_5852_(itemInSlot); }
					else
					{ buffer.m_41769_(itemInSlot.m_41613_()); }

					bufferSlot.m_6654_();
				}

				// The craft happens only after the items have moved, and the output slot is then
				// refilled with a copy of the original result.
				assembler.doCraft();

				clickedSlot.m_5852_(returnStack.m_41777_());
				return returnStack;
			}
			else
			{ return ItemStack.f_41583_; }
		}
		else if (slotNumber < 14) // Slots 3 thru 13 belong to the assembler
		{
			// Storage and output slots empty into the player's slots, filling from the end, then
			// the slot's take handling runs.
			if (!m_38903_(itemInSlot, 14, f_38839_.size(), true))
			{ return ItemStack.f_41583_; }

			clickedSlot.m_142406_(player, itemInSlot);
		}
		else if (!m_38903_(itemInSlot, 5, 14, false)) // Players inventory and hotbar
		{ return ItemStack.f_41583_; }

		// Player items (menu 14 and up) are merged only into storage slots 5-13; in every branch a
		// drained source slot is cleared, otherwise it is marked changed.
		if (itemInSlot.m_41613_() == 0)
		{
			clickedSlot.m_5852_(ItemStack.f_41583_);
		}
		else
		{ clickedSlot.m_6654_(); }

		if (itemInSlot.m_41613_() == returnStack.m_41613_())
		{ return ItemStack.f_41583_; }

		return returnStack;
	}

	/**
	 * Accepts only ITextured or ItemUpgrade items; a null stack is refused.
	 */
	private static class SlotDeconstruct extends Slot
	{
		SlotDeconstruct(Container inventory, int id, int x, int y)
		{ super(inventory, id, x, y); }

		@Override
		public boolean m_5857_(ItemStack stack)
		{
			if (stack != null)
			{
				Item item = stack.m_41720_();
				return item instanceof ITextured
				    || item instanceof ItemUpgrade;
			}
			return false;
		}
	}
}
