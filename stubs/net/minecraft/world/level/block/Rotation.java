// Stand-in for Minecraft's Rotation: a turn about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation
{
	NONE,
	CLOCKWISE_90,
	CLOCKWISE_180,
	COUNTERCLOCKWISE_90;

	private static final Direction[] HORIZONTAL = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };

	/** The direction turned by this rotation; up and down stay. */
	public Direction m_55954_(Direction direction)
	{
		for (int i = 0; i < HORIZONTAL.length; i++)
		{
			if (HORIZONTAL[i] == direction) return HORIZONTAL[(i + ordinal()) % 4];
		}
		return direction;
	}
}
