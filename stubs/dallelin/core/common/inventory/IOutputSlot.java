// Replacement for the dallelin core library's IOutputSlot: an owner that decides what an output slot gives out.
package dallelin.core.common.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface IOutputSlot
{
	/** Whether the player may take from the slot. */
	public boolean canTakeFromOutputSlot(int slotId, Player player);

	/**
	 * Gives what taking the amount from the slot yields for the player, without going through the
	 * container; empty means the container's own removal applies.
	 */
	public ItemStack shrinkStackSize(int slotId, Player player, int amount);

	/** Called after the player took the stack from the slot. */
	public void onPickupFromOutputSlot(int slotId, Player player, ItemStack stack);

	/**
	 * A slot nothing can be placed in. With an owner, taking is asked of it; the player who
	 * clicked last (setClicked) is the one removals are made for.
	 */
	public static class SlotOutput extends Slot
	{
		private final IOutputSlot owner;
		private final int outputSlotId;
		private Player clicked;

		public SlotOutput(Container inventory, int slotId, int x, int y, IOutputSlot owner)
		{
			super(inventory, slotId, x, y);
			this.owner = owner;
			this.outputSlotId = slotId;
		}

		public void setClicked(Player player)
		{
			this.clicked = player;
		}

		@Override
		public boolean m_5857_(ItemStack stack)
		{
			return false;
		}

		@Override
		public boolean m_8010_(Player player)
		{
			return owner == null || owner.canTakeFromOutputSlot(outputSlotId, player);
		}

		@Override
		public ItemStack m_6201_(int amount)
		{
			if (owner != null && clicked != null)
			{
				ItemStack stack = owner.shrinkStackSize(outputSlotId, clicked, amount);
				if (!stack.m_41619_()) return stack;
			}
			return super.m_6201_(amount);
		}

		@Override
		public void m_142406_(Player player, ItemStack stack)
		{
			if (owner != null) owner.onPickupFromOutputSlot(outputSlotId, player, stack);
			super.m_142406_(player, stack);
		}
	}
}
