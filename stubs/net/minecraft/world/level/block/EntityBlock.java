// Stand-in for Minecraft's EntityBlock: a block whose states carry a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock
{
	/** A new block entity for the state placed at pos. */
	BlockEntity m_142194_(BlockPos pos, BlockState state);

	/** The ticker the level runs for the block entity, or null. */
	default <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type)
	{
		return null;
	}
}
