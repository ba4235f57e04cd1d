// Stand-in for The One Probe's ProbeHitData: a plain IProbeHitData.
package mcjty.theoneprobe.apiimpl;

import mcjty.theoneprobe.api.IProbeHitData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ProbeHitData implements IProbeHitData
{
	private final BlockPos pos;
	private final Vec3 hitVec;
	private final Direction side;
	private final ItemStack pickBlock;

	public ProbeHitData(BlockPos pos, Vec3 hitVec, Direction side, ItemStack pickBlock)
	{
		this.pos = pos;
		this.hitVec = hitVec;
		this.side = side;
		this.pickBlock = pickBlock;
	}

	@Override
	public BlockPos getPos()
	{
		return pos;
	}

	@Override
	public Vec3 getHitVec()
	{
		return hitVec;
	}

	@Override
	public Direction getSideHit()
	{
		return side;
	}

	@Override
	public ItemStack getPickBlock()
	{
		return pickBlock;
	}
}
