// Stand-in for The One Probe's IProbeHitData: where the probe hit a block, and that block's pick item.
package mcjty.theoneprobe.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface IProbeHitData
{
	BlockPos getPos();

	Vec3 getHitVec();

	Direction getSideHit();

	ItemStack getPickBlock();
}
