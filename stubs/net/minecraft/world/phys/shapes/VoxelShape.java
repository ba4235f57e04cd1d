// Stand-in for Minecraft's VoxelShape: a plain box (or nothing), in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape
{
	private final AABB box;

	VoxelShape(AABB box)
	{
		this.box = box;
	}

	public boolean isEmpty()
	{
		return box == null;
	}

	/** The box; throws for the empty shape. */
	public AABB bounds()
	{
		if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
		return box;
	}

	@Override
	public String toString()
	{
		return "VoxelShape[" + box + "]";
	}
}
