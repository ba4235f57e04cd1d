// Stand-in for Minecraft's BlockModelRotation: the quarter turns about the vertical axis a block model is baked with.
package net.minecraft.client.resources.model;

import net.minecraft.core.Direction;

public enum BlockModelRotation implements ModelState
{
	/**
	 * Minecraft also has X turns, omitted here.
	 */
	X0_Y0(0),
	X0_Y90(1),
	X0_Y180(2),
	X0_Y270(3);

	private static final Direction[] CLOCKWISE = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };
	private final int quarterTurns;

	BlockModelRotation(int quarterTurns)
	{
		this.quarterTurns = quarterTurns;
	}

	/** Turns horizontal sides clockwise (seen from above); up and down stay. */
	@Override
	public Direction rotate(Direction side)
	{
		for (int index = 0; index < 4; index++)
			if (CLOCKWISE[index] == side) return CLOCKWISE[(index + quarterTurns) % 4];
		return side;
	}
}
