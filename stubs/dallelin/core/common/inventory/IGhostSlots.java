// Replacement for the dallelin core library's IGhostSlots: marks slots that only show a copy of an item; the menu sets them itself.
package dallelin.core.common.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface IGhostSlots
{
	/** A slot nothing can be put into or taken from by hand. */
	public static class SlotGhost extends Slot implements IGhostSlots
	{
		public SlotGhost(Container inventory, int slotId, int x, int y)
		{
			super(inventory, slotId, x, y);
		}

		@Override
		public boolean m_5857_(ItemStack stack)
		{
			return false;
		}

		@Override
		public boolean m_8010_(Player player)
		{
			return false;
		}
	}
}
