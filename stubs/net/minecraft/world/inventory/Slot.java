// Stand-in for Minecraft's Slot: one container slot shown in a menu at (x, y).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot
{
	private final int slot;
	public final Container f_40218_;
	/** Index in the menu, set when the menu adds the slot. */
	public int f_40219_;
	public int f_40220_;
	public int f_40221_;

	public Slot(Container container, int slot, int x, int y)
	{
		this.f_40218_ = container;
		this.slot = slot;
		this.f_40220_ = x;
		this.f_40221_ = y;
	}

	public int getSlotIndex() { return slot; }

	public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

	public boolean m_6657_() { return !m_7993_().m_41619_(); }

	public void m_5852_(ItemStack stack)
	{
		f_40218_.m_6836_(slot, stack);
		m_6654_();
	}

	public void m_6654_() { f_40218_.m_6596_(); }

	public boolean m_5857_(ItemStack stack) { return true; }

	public boolean m_8010_(Player player) { return true; }

	public boolean m_6659_() { return true; }

	public int getMaxStackSize() { return f_40218_.m_6893_(); }

	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.m_41741_()); }

	public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }

	public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

	/** Takes up to min(count, limit) if the player may pick up (and, when the slot is full, may take all). */
	public Optional<ItemStack> tryRemove(int count, int limit, Player player)
	{
		if (!m_8010_(player)) return Optional.empty();
		if (!allowModification(player) && limit < m_7993_().m_41613_()) return Optional.empty();
		ItemStack taken = m_6201_(Math.min(count, limit));
		if (taken.m_41619_()) return Optional.empty();
		if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
		return Optional.of(taken);
	}

	/** Puts up to count of the stack in; returns what is left of it. */
	public ItemStack safeInsert(ItemStack stack, int count)
	{
		if (stack.m_41619_() || !m_5857_(stack)) return stack;
		ItemStack current = m_7993_();
		int moved = Math.min(Math.min(count, stack.m_41613_()), getMaxStackSize(stack) - current.m_41613_());
		if (moved <= 0) return stack;
		if (current.m_41619_()) m_5852_(stack.m_41620_(moved));
		else if (ItemStack.m_150942_(current, stack))
		{
			stack.m_41774_(moved);
			current.m_41769_(moved);
			m_5852_(current);
		}
		return stack;
	}

	public boolean allowModification(Player player) { return m_8010_(player) && m_5857_(m_7993_()); }
}
