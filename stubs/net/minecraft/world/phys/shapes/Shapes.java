// Stand-in for Minecraft's Shapes: makes the plain box shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class Shapes
{
	private static final VoxelShape EMPTY = new VoxelShape(null);
	private static final VoxelShape BLOCK = new VoxelShape(new AABB(0D, 0D, 0D, 1D, 1D, 1D));

	public static VoxelShape empty()
	{
		return EMPTY;
	}

	/** The full block. */
	public static VoxelShape m_83144_()
	{
		return BLOCK;
	}

	/** A box in block units. */
	public static VoxelShape m_166049_(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		// Swapped corners are sorted here, where Minecraft's box throws.
		return new VoxelShape(new AABB(x1, y1, z1, x2, y2, z2));
	}
}
