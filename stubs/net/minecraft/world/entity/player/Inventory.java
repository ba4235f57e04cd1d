// Stand-in for Minecraft's Inventory: the player's 36 main slots (0-8 hotbar), 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable
{
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
	private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
	/** Selected hotbar slot. */
	public int f_35977_;
	public final Player f_35978_;

	public Inventory(Player player)
	{ this.f_35978_ = player; }

	public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

	@Override
	public int m_6643_() { return 41; }

	@Override
	public boolean m_7983_()
	{ return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::m_41619_)); }

	/** Slot index to its list and position: 0-35 main, 36-39 armour, 40 off hand. */
	private NonNullList<ItemStack> listOf(int slot)
	{
		for (NonNullList<ItemStack> list : compartments)
		{
			if (slot < list.size()) return list;
			slot -= list.size();
		}
		return null;
	}

	private int indexIn(int slot)
	{ return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

	@Override
	public ItemStack m_8020_(int slot)
	{
		NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
		return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
	}

	@Override
	public void m_6836_(int slot, ItemStack stack)
	{
		NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
		if (list != null) list.set(indexIn(slot), stack);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount)
	{
		ItemStack stack = m_8020_(slot);
		if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
		ItemStack taken = stack.m_41620_(amount);
		if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slot)
	{
		ItemStack stack = m_8020_(slot);
		m_6836_(slot, ItemStack.f_41583_);
		return stack;
	}

	/**
	 * Does nothing here; Minecraft's Inventory counts its changes.
	 */
	@Override
	public void m_6596_() { }

	/**
	 * Only the owner passes here; Minecraft accepts any player within 8 blocks while the owner is
	 * not removed.
	 */
	@Override
	public boolean m_6542_(Player player) { return !f_35978_.isRemoved() && player == f_35978_; }

	@Override
	public void m_6211_() { compartments.forEach(NonNullList::clear); }

	/** First empty main slot, or -1. */
	public int m_36062_()
	{
		for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
		return -1;
	}

	/**
	 * Adds the stack: first onto equal stacks (selected slot, off hand, then main slots in order),
	 * then into empty main slots. The stack shrinks by what was taken; true when anything was.
	 * A creative player takes the whole stack.
	 */
	public boolean m_36054_(ItemStack stack)
	{
		if (stack.m_41619_()) return false;
		int before = stack.m_41613_();
		int[] order = new int[38];
		order[0] = f_35977_;
		order[1] = 40;
		for (int i = 0; i < 36; i++) order[i + 2] = i;
		for (int slot : order)
		{
			if (stack.m_41619_()) break;
			ItemStack current = m_8020_(slot);
			if (current.m_41619_() || !ItemStack.m_150942_(current, stack)) continue;
			int room = Math.min(current.m_41741_(), m_6893_()) - current.m_41613_();
			int moved = Math.min(room, stack.m_41613_());
			if (moved > 0)
			{
				current.m_41769_(moved);
				stack.m_41774_(moved);
			}
		}
		while (!stack.m_41619_())
		{
			int free = m_36062_();
			if (free < 0) break;
			f_35974_.set(free, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
		}
		// A creative player takes in whatever does not fit.
		if (f_35978_.m_150110_().f_35937_) stack.m_41764_(0);
		return stack.m_41613_() < before;
	}

	@Override
	public Component m_7755_() { return Component.m_237115_("container.inventory"); }
}
