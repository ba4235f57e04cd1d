// Replacement for the dallelin core library's UseContext: the block state an item would place.
package dallelin.core.common;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class UseContext
{
	/**
	 * The default state of the block a block item places; air for an empty stack or an item that
	 * places no block.
	 */
	public static BlockState getBlockPlacementStateFor(ItemStack stack)
	{
		if (stack != null && !stack.m_41619_() && stack.m_41720_() instanceof BlockItem)
			return ((BlockItem) stack.m_41720_()).m_40614_().m_49966_();
		return Blocks.f_50016_.m_49966_();
	}

	/** As above; the world is where the state would be placed. */
	public static BlockState getBlockPlacementStateFor(ItemStack stack, Level world)
	{
		return getBlockPlacementStateFor(stack);
	}
}
