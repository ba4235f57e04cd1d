// Replacement for the dallelin core library's CapabilityHelper: comparator output read from a block's item handler.
package dallelin.core.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public class CapabilityHelper
{
	public static final Comparator COMPARATOR = new Comparator();

	public static class Comparator
	{
		/**
		 * The comparator signal (0-15) of the tile's ITEM_HANDLER (unsided): the mean fill of its
		 * slots, 1 or more while anything is stored; 0 without a tile or handler.
		 */
		public int getInputOverride(Level world, BlockPos pos)
		{
			BlockEntity tile = world.m_7702_(pos);
			if (tile == null) return 0;
			IItemHandler handler = tile.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
			if (handler == null || handler.getSlots() == 0) return 0;

			float fill = 0F;
			boolean any = false;

			for (int slot = 0; slot < handler.getSlots(); slot++)
			{
				ItemStack stack = handler.getStackInSlot(slot);
				if (!stack.m_41619_())
				{
					fill += stack.m_41613_() / (float) Math.min(handler.getSlotLimit(slot), stack.m_41741_());
					any = true;
				}
			}

			fill /= handler.getSlots();
			return (int) Math.floor(fill * 14F) + (any ? 1 : 0);
		}
	}
}
