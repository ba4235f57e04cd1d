// Stand-in for Minecraft's BlockColors: the tint handlers registered per block; asks the block's handler for a tint.
package net.minecraft.client.color.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors
{
	/**
	 * This starts empty, while Minecraft's own BlockColors comes with the vanilla blocks' tints.
	 */
	private final Map<Block, BlockColor> handlers = new LinkedHashMap<>();

	public void m_92589_(BlockColor handler, Block... blocks)
	{
		for (Block block : blocks) handlers.put(block, handler);
	}

	/** The tint of the state for the tint index, from its block's handler; -1 (no tint) without one. */
	public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex)
	{
		BlockColor handler = handlers.get(state.m_60734_());
		return handler == null ? -1 : handler.getColor(state, level, pos, tintIndex);
	}

	/** The registered handlers by block. */
	public Map<Block, BlockColor> getHandlers()
	{
		return Collections.unmodifiableMap(handlers);
	}
}
