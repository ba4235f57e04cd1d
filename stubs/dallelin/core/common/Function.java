// Replacement for the dallelin core library's Function: small world and item stack helpers.
package dallelin.core.common;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Function
{
	/**
	 * Sets the block state; with notify the neighbours are updated too (flag 3), otherwise the
	 * change is only sent to clients (flag 2).
	 */
	public static boolean setBlock(LevelAccessor world, BlockPos pos, BlockState state, boolean notify)
	{
		return world.m_7731_(pos, state, notify ? 3 : 2);
	}

	/** Marks the tile changed and sends its block (and with it the tile's update tag) to clients. */
	public static void syncTile(BlockEntity tile)
	{
		if (tile == null) return;
		tile.m_6596_();
		if (tile.m_58904_() != null) sync(tile.m_58904_(), tile.m_58899_(), tile.m_58900_());
	}

	/** Sends the block at the position to clients, which redraw it. */
	public static void sync(Level world, BlockPos pos, BlockState state)
	{
		if (world != null) world.m_7260_(pos, state, state, 3);
	}

	/**
	 * Same item and same tag, ignoring the count; two empty stacks are equal.
	 */
	public static boolean areItemStacksEqual(ItemStack a, ItemStack b)
	{
		if (a == null || b == null || a.m_41619_() || b.m_41619_()) return (a == null || a.m_41619_()) && (b == null || b.m_41619_());
		if (a.m_41720_() != b.m_41720_()) return false;
		return withoutCount(a).equals(withoutCount(b));
	}

	private static CompoundTag withoutCount(ItemStack stack)
	{
		ItemStack copy = stack.m_41777_();
		copy.m_41764_(1);
		return copy.m_41739_(new CompoundTag());
	}
}
