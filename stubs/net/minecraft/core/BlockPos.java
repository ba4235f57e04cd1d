// Stand-in for Minecraft's BlockPos: an immutable block position with the neighbour helpers the mod calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i
{
	public BlockPos(int x, int y, int z)
	{ super(x, y, z); }

	/** Packs x (26 bits), z (26 bits) and y (12 bits) into one long. */
	public long m_121878_()
	{
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
	}

	public static BlockPos m_122022_(long packed)
	{
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public BlockPos m_7918_(int dx, int dy, int dz)
	{ return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }

	public BlockPos m_5484_(Direction dir, int n)
	{ return m_7918_(dir.m_122429_() * n, dir.m_122430_() * n, dir.m_122431_() * n); }

	public BlockPos m_121945_(Direction dir) { return m_5484_(dir, 1); }
	public BlockPos m_7494_() { return m_6630_(1); }
	public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
	public BlockPos m_7495_() { return m_6625_(1); }
	public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
	public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }
	public BlockPos m_122029_() { return m_121945_(Direction.EAST); }

	/** Centre of the block. */
	public Vec3 m_252807_()
	{ return new Vec3(x + 0.5D, y + 0.5D, z + 0.5D); }

	public static BlockPos m_274561_(double x, double y, double z)
	{ return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
}
