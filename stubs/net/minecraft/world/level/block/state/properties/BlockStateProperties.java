// Stand-in for Minecraft's BlockStateProperties: the shared properties the mod's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties
{
	/** Waterlogged. */
	public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
	/** Facing, the four horizontal directions. */
	public static final DirectionProperty f_61374_ = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
}
