/*
 * Wraps the assembler tile's 15-slot inventory. Slot 3 shows the crafted result, slot 4 holds
 * crafted items left over from a partial take, slot 5 is the one slot the deconstruction view
 * reaches, and slots 6-14 are storage; none of the views here reach slots 0-2. Slot 3 reads as
 * empty unless slot 4 is empty and the tile can craft, and taking from it runs the craft. The
 * getters build shifted views (basic, output, deconstruction, storage) wrapped as item handlers,
 * each with its own insert and extract limits.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

import dallelin.core.common.inventory.InventoryInternal;
import dallelin.core.common.inventory.InventoryShiftedNamed;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemUpgrade;
import dallelin.multistorage.common.tileentity.TileEntityAssembler;

public class InventoryAssembler extends InventoryInternal
{
	private static final Component NAME_BASIC = Component.m_237115_("block.multistorage.assembler").m_130946_(": ").m_7220_(Component.m_237115_("gui.multistorage.assembler.basic"));
	private static final Component NAME_DECON = Component.m_237115_("block.multistorage.assembler").m_130946_(": ").m_7220_(Component.m_237115_("gui.multistorage.assembler.decon"));
	private static final Component NAME_OUTPUT = Component.m_237115_("block.multistorage.assembler").m_130946_(": ").m_7220_(Component.m_237115_("gui.multistorage.assembler.output"));
	private static final Component NAME_STORAGE = Component.m_237115_("block.multistorage.assembler").m_130946_(": ").m_7220_(Component.m_237115_("gui.multistorage.assembler.storage"));
	private final TileEntityAssembler assembler;

	public InventoryAssembler(TileEntityAssembler invOwner)
	{
		super(invOwner, "internal", 15, "block.multistorage.assembler");
		this.assembler = invOwner;
	}

	public boolean m_271862_(Container container, int slotId, ItemStack stack) // canTakeItem
	{
		return (slotId != 3 || canCraft()) && super.m_271862_(container, slotId, stack);
	}

	@Nonnull
	public ItemStack m_8020_(int slotId)
	{
		return (slotId == 3 && !canCraft()) ? ItemStack.f_41583_ : super.m_8020_(slotId);
	}

	private boolean canCraft()
	{
		// A craft is offered only while the leftover slot 4 is empty, so leftovers must be taken
		// out before the next craft.
		return this.contents[4].m_41619_() && assembler.canCraft();
	}

	@Nonnull
	public ItemStack m_7407_(int slotId, int amount)
	{
		if (slotId == 3) // The output slot can't be modified in other ways
		{
			// The craft happens on removal. If the whole output fits within amount, it is returned
			// directly. Otherwise it is parked in slot 4 and amount is split from there. For
			// example, an output of 4 with amount 1 returns 1 and leaves 3 in slot 4, and slot 3
			// then reads empty until slot 4 is cleared.
			if (canCraft())
			{
				assembler.doCraft();
				ItemStack stack = assembler.getOutputItem();

				if (!stack.m_41619_() && stack.m_41613_() <= amount)
				{
					this.m_6596_();
					return stack;
				}

				// If the output is empty, slot 4 is set empty and the recursive call returns
				// empty.
				this.contents[4] = stack;
				return m_7407_(4, amount);
			}

			return ItemStack.f_41583_;
		}
		else
		{
			ItemStack stack = m_8020_(slotId);

			if (!stack.m_41619_())
			{
				if (stack.m_41613_() <= amount)
				{
					this.contents[slotId] = ItemStack.f_41583_;
					this.m_6596_();
					return stack;
				}

				stack = stack.m_41620_(amount);
				if (this.contents[slotId].m_41619_()) this.contents[slotId] = ItemStack.f_41583_;
				this.m_6596_();
				return stack;
			}
			else return ItemStack.f_41583_;
		}
	}

	@Override
	public boolean m_7013_(int slotId, ItemStack stack)
	{
		// Only slots 5-14 accept placement; slots 0-4 never do.
		return slotId > 4;
	}

	public InvWrapper getWrapperBasic()
	{
		return new WrapperBasic(new InventoryBasic(this));
	}

	public InvWrapper getWrapperOutput()
	{
		return new WrapperOutput(new InventoryOutput(this));
	}

	public InvWrapper getWrapperDeconstruct()
	{
		return new WrapperDeconstruct(new InventoryDeconstruct(this));
	}

	public InvWrapper getWrapperStorage()
	{
		return new InvWrapper(new InventoryStorage(this));
	}

	private class WrapperBasic extends InvWrapper
	{
		private WrapperBasic(Container inv) { super(inv); }

		@Override
		@Nonnull
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
		{
			// Basic-view slots 0 and 1 are the output and leftover slots, so inserts reach only
			// storage (view slot 2 and up). Any other insert returns the stack untouched.
			return slot > 1 ? super.insertItem(slot, stack, simulate) : stack;
		}

		@Override
		@Nonnull
		public ItemStack extractItem(int slot, int amount, boolean simulate)
		{
			// Extraction is limited to the output and leftover slots, so storage cannot be pulled
			// through this view.
			if (slot > 1) return ItemStack.f_41583_;

			// With no leftover, view slot 0 goes through the craft path in m_7407_, so it is taken
			// only when the tile can craft.
			if (slot == 0 && this.getInv().m_8020_(1).m_41619_())
			{
				return InventoryAssembler.this.assembler.canCraft() ? super.extractItem(slot, amount, simulate): ItemStack.f_41583_;
			}

			return super.extractItem(slot, amount, simulate);
		}
	}

	/**
	 * Keeps the basic extraction rules but refuses every insert, over a view of just the output
	 * and leftover slots.
	 */
	private class WrapperOutput extends WrapperBasic
	{
		private WrapperOutput(Container inv) { super(inv); }

		@Override
		@Nonnull
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
	}

	private static class WrapperDeconstruct extends InvWrapper
	{
		private WrapperDeconstruct(Container inv) { super(inv); }

		@Override
		@Nonnull
		public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
		{
			// Only items that implement ITextured or are ItemUpgrade go in; everything else,
			// including an empty stack, is returned unchanged.
			if (!stack.m_41619_())
			{
				Item item = stack.m_41720_();
				if (item instanceof ITextured || item instanceof ItemUpgrade) return super.insertItem(slot, stack, simulate);
			}

			return stack;
		}
	}

	private static class InventoryBasic extends InventoryShiftedNamed
	{
		private InventoryBasic(Container parent) { super(parent, NAME_BASIC); }

		/**
		 * Maps 0 to 3 and 1 to 4, and maps 2 and up to 6 and up, skipping slot 5. With 15 parent
		 * slots this gives 11 view slots, the last one mapping to 14.
		 */
		protected int shiftId(int slotId) { return slotId < 2 ? slotId + 3 : slotId + 4; }
		public int m_6643_() { return parent.m_6643_() - 4; }
	}

	private static class InventoryOutput extends InventoryShiftedNamed
	{
		private InventoryOutput(Container parent) { super(parent, NAME_OUTPUT); }

		/**
		 * View slots 0 and 1 map to tile slots 3 and 4.
		 */
		protected int shiftId(int slotId) { return slotId + 3; }
		public int m_6643_() { return 2; }
	}

	private static class InventoryDeconstruct extends InventoryShiftedNamed
	{
		private InventoryDeconstruct(Container parent) { super(parent, NAME_DECON); }

		/**
		 * Every index maps to slot 5, making a one-slot view.
		 */
		protected int shiftId(int slotId) { return 5; }
		public int m_6643_() { return 1; }
	}

	private static class InventoryStorage extends InventoryShiftedNamed
	{
		private InventoryStorage(Container parent) { super(parent, NAME_STORAGE); }

		/**
		 * View slots 0-8 map to tile slots 6-14.
		 */
		protected int shiftId(int slotId) { return slotId + 6; }
		public int m_6643_() { return 9; }
	}
}
