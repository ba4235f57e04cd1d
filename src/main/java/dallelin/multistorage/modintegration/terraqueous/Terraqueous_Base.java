/*
 * Default placement rule until Terraqueous_Active replaces INSTANCE: cloud placements are refused
 * and all others are allowed.
 */
package dallelin.multistorage.modintegration.terraqueous;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Terraqueous_Base
{
	public static Terraqueous_Base INSTANCE = new Terraqueous_Base();

	public boolean canPlaceAt(World world, BlockPos pos, boolean isCloud)
	{
		return !isCloud;
	}
}
