// Stand-in for Minecraft's Direction: the six block faces with their axis, normal and data values.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable
{
	DOWN(0, 1, -1, "down", Axis.Y, new Vec3i(0, -1, 0)),
	UP(1, 0, -1, "up", Axis.Y, new Vec3i(0, 1, 0)),
	NORTH(2, 3, 2, "north", Axis.Z, new Vec3i(0, 0, -1)),
	SOUTH(3, 2, 0, "south", Axis.Z, new Vec3i(0, 0, 1)),
	WEST(4, 5, 1, "west", Axis.X, new Vec3i(-1, 0, 0)),
	EAST(5, 4, 3, "east", Axis.X, new Vec3i(1, 0, 0));

	private static final Direction[] BY_2D = { SOUTH, WEST, NORTH, EAST };

	private final int data3d, opposite, data2d;
	private final String name;
	private final Axis axis;
	private final Vec3i normal;

	Direction(int data3d, int opposite, int data2d, String name, Axis axis, Vec3i normal)
	{
		this.data3d = data3d;
		this.opposite = opposite;
		this.data2d = data2d;
		this.name = name;
		this.axis = axis;
		this.normal = normal;
	}

	public int m_122411_() { return data3d; }
	public Direction m_122424_() { return values()[opposite]; }
	public Axis m_122434_() { return axis; }
	public Vec3i m_122436_() { return normal; }
	public int m_122429_() { return normal.m_123341_(); }
	public int m_122430_() { return normal.m_123342_(); }
	public int m_122431_() { return normal.m_123343_(); }

	/** Yaw of a horizontal face: south 0, west 90, north 180, east 270. */
	public float m_122435_() { return (data2d & 3) * 90; }

	public static Direction m_122376_(int data3d)
	{ return values()[Math.abs(data3d % 6)]; }

	public static Direction m_122407_(int data2d)
	{ return BY_2D[Math.abs(data2d % 4)]; }

	public static Direction m_122364_(double yRot)
	{ return m_122407_((int) Math.floor(yRot / 90.0D + 0.5D) & 3); }

	@Override
	public String m_7912_() { return name; }

	@Override
	public String toString() { return name; }

	/**
	 * These are bare constants here, while Minecraft's Axis also has names, is StringRepresentable
	 * and has helpers such as isHorizontal.
	 */
	public enum Axis
	{
		X, Y, Z
	}
}
