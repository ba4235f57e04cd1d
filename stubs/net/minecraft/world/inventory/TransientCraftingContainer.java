// Stand-in for Minecraft's TransientCraftingContainer: a menu-owned grid that tells its menu when its slots change.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer
{
	private final NonNullList<ItemStack> items;
	private final AbstractContainerMenu menu;

	public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height)
	{
		this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
		this.menu = menu;
	}

	@Override public int m_6643_() { return items.size(); }
	@Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
	/**
	 * A negative slot gives empty here; Minecraft's lookup throws for it.
	 */
	@Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
	@Override public void m_6596_() { }
	@Override public boolean m_6542_(Player player) { return true; }
	@Override public void m_6211_() { items.clear(); }

	@Override
	public ItemStack m_8016_(int slot)
	{
		ItemStack stack = m_8020_(slot);
		if (!stack.m_41619_()) items.set(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public ItemStack m_7407_(int slot, int amount)
	{
		ItemStack stack = m_8020_(slot);
		if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
		ItemStack taken = stack.m_41620_(amount);
		if (stack.m_41619_()) items.set(slot, ItemStack.f_41583_);
		menu.m_6199_(this);
		return taken;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack)
	{
		// Minecraft's container tells its menu on every set, with no such exception.
		items.set(slot, stack);
		// A client copy being synced is not told (on a client the mod's menus ignore it).
		if (!menu.receiving) menu.m_6199_(this);
	}
}
