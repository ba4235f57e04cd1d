// Stand-in for Minecraft's LevelAccessor: a LevelReader that can also change blocks and add entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader
{
	/** Sets the state; flag 1 notifies neighbours, 16 skips shape updates, 64 marks a move. */
	boolean m_7731_(BlockPos pos, BlockState state, int flags);

	boolean m_7471_(BlockPos pos, boolean isMoving);

	boolean m_7967_(Entity entity);

	/** Schedules a fluid tick (fluids do not flow in the stand-in). */
	default void m_186469_(BlockPos pos, Fluid fluid, int delay)
	{
	}
}
