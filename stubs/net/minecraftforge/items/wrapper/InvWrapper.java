// Stand-in for Forge's InvWrapper: an item handler over a Container.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler
{
	private final Container inv;

	public InvWrapper(Container inv)
	{ this.inv = inv; }

	public Container getInv() { return inv; }

	@Override
	public int getSlots() { return inv.m_6643_(); }

	@Override
	public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }

	/** Merges into an equal stack or fills an empty slot, up to the slot and item limits. */
	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate)
	{
		if (stack.m_41619_()) return ItemStack.f_41583_;
		ItemStack inSlot = inv.m_8020_(slot);
		if (!inv.m_7013_(slot, stack)) return stack;
		if (!inSlot.m_41619_() && !ItemStack.m_150942_(inSlot, stack)) return stack;
		int room = Math.min(getSlotLimit(slot), stack.m_41741_()) - inSlot.m_41613_();
		if (room <= 0) return stack;
		int moved = Math.min(room, stack.m_41613_());
		if (!simulate)
		{
			inv.m_6836_(slot, stack.m_255036_(inSlot.m_41613_() + moved));
			inv.m_6596_();
		}
		return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
	}

	/** Takes up to amount (at most a full stack) from the slot. */
	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate)
	{
		if (amount <= 0) return ItemStack.f_41583_;
		ItemStack inSlot = inv.m_8020_(slot);
		if (inSlot.m_41619_()) return ItemStack.f_41583_;
		int taken = Math.min(Math.min(amount, inSlot.m_41613_()), inSlot.m_41741_());
		if (simulate) return inSlot.m_255036_(taken);
		ItemStack result = inv.m_7407_(slot, taken);
		inv.m_6596_();
		return result;
	}

	@Override
	public int getSlotLimit(int slot) { return inv.m_6893_(); }
}
