// Replacement for the dallelin core library's IColored: a block that tints its model by tint index.
package dallelin.core.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface IColored
{
	/** The colour (0xRRGGBB) for the tint index; white by default. */
	public default int getColorFor(Data data, int index)
	{
		return 0xFFFFFF;
	}

	/**
	 * What is being coloured: a placed block (state, world, pos) or an item stack; absent parts
	 * are null.
	 */
	public static class Data
	{
		public final BlockAndTintGetter world;
		public final BlockPos pos;

		public Data(BlockState state, BlockAndTintGetter world, BlockPos pos, ItemStack stack)
		{
			this.world = world;
			this.pos = pos;
		}
	}
}
