package dallelin.multistorage.common.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

/**
 * Slots whose screen can hide them and move them around, such as the chest slots of the stacking,
 * junkbox and chameleon screens.
 */
public class Slots
{
	/**
	 * A slot the screen can switch off. A hidden slot is inactive: it is neither drawn nor
	 * clicked.
	 */
	public static class SlotHideable extends Slot
	{
		/**
		 * Starts shown; only setVisible changes it.
		 */
		private boolean visible = true;

		public SlotHideable(Container inventory, int slotId, int x, int y)
		{
			super(inventory, slotId, x, y);
		}

		/**
		 * Hiding a slot leaves its place as it was; moveSlot places it separately.
		 */
		public void setVisible(boolean visible)
		{
			this.visible = visible;
		}

		@Override
		public boolean m_6659_() // isActive
		{
			return this.visible;
		}
	}

	/**
	 * Places the slot at (x, y) within its screen's window.
	 */
	public static void moveSlot(SlotHideable slot, int x, int y)
	{
		slot.f_40220_ = x;
		slot.f_40221_ = y;
	}
}
