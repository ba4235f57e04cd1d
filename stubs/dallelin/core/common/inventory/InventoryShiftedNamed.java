// Replacement for the dallelin core library's InventoryShiftedNamed: a named view of part of another container, its slots mapped by shiftId.
package dallelin.core.common.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class InventoryShiftedNamed implements Container, Nameable
{
	protected final Container parent;
	private final Component name;

	public InventoryShiftedNamed(Container parent, Component name)
	{
		this.parent = parent;
		this.name = name;
	}

	/** The parent's slot for this view's slot. */
	protected abstract int shiftId(int slotId);

	@Override
	public boolean m_7983_()
	{
		for (int slotId = 0; slotId < m_6643_(); slotId++) if (!m_8020_(slotId).m_41619_()) return false;
		return true;
	}

	@Override public ItemStack m_8020_(int slotId) { return parent.m_8020_(shiftId(slotId)); }
	@Override public ItemStack m_7407_(int slotId, int amount) { return parent.m_7407_(shiftId(slotId), amount); }
	@Override public ItemStack m_8016_(int slotId) { return parent.m_8016_(shiftId(slotId)); }
	@Override public void m_6836_(int slotId, ItemStack stack) { parent.m_6836_(shiftId(slotId), stack); }
	@Override public int m_6893_() { return parent.m_6893_(); }
	@Override public void m_6596_() { parent.m_6596_(); }
	@Override public boolean m_6542_(Player player) { return parent.m_6542_(player); }
	@Override public boolean m_7013_(int slotId, ItemStack stack) { return parent.m_7013_(shiftId(slotId), stack); }

	@Override
	public void m_6211_()
	{
		for (int slotId = 0; slotId < m_6643_(); slotId++) m_6836_(slotId, ItemStack.f_41583_);
	}

	@Override public Component m_7755_() { return this.name; }
	@Override public Component m_7770_() { return this.name; }
}
