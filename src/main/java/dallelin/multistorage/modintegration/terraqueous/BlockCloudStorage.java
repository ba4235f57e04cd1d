/*
 * A storage block of the cloud material that behaves like a Terraqueous cloud. CloudPresets
 * supplies its opacity, flammability, push reaction, foliage flag, collision box, and its
 * reactions to walking, collisions, falling and neighbour changes. For ICloud checks it reports
 * itself as a cloud block that can't be kicked. Harvesting needs a shovel at level 0.
 */
package dallelin.multistorage.modintegration.terraqueous;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import dallelin.multistorage.Values;
import dallelin.multistorage.common.block.BlockStorageType;
import dallelin.terraqueous.api.cloud.CloudAPI;
import dallelin.terraqueous.api.cloud.CloudPresets;
import dallelin.terraqueous.api.cloud.ICloud;

public class BlockCloudStorage extends BlockStorageType implements ICloud
{
	public BlockCloudStorage()
	{
		// The material comes from CloudAPI, so this block shares the same material as Terraqueous
		// clouds.
		super(CloudAPI.materialCloud);
		func_149647_a(Values.tabMultiStorage);
		func_149672_a(CloudAPI.soundTypeCloud);
		func_149711_c(2.5F);
		func_149752_b(5);
	}

	@Override
	public String getHarvestTool(IBlockState state)
	{
		return "shovel";
	}

	@Override
	public int getHarvestLevel(IBlockState state)
	{
		// Level 0 is the lowest tier on Forge's harvest scale, so any shovel can harvest it.
		return 0;
	}

	@Override
	public boolean func_149662_c(IBlockState state)
	{
		// Each of these flags is taken from CloudPresets rather than set here, so the block
		// follows whatever cloud blocks use.
		return CloudPresets.isOpaqueCube();
	}

	@Override
	public boolean isFlammable(IBlockAccess world, BlockPos pos, EnumFacing face)
	{
		return CloudPresets.isFlammable();
	}

	@Override
	public EnumPushReaction func_149656_h(IBlockState state)
	{
		return CloudPresets.getMobilityFlag();
	}

	@Override
	public boolean isFoliage(IBlockAccess world, BlockPos pos)
	{
		return CloudPresets.isFoliage();
	}

	@Override
	public AxisAlignedBB func_180646_a(IBlockState state, World world, BlockPos pos)
	{
		// The superclass box is computed first and handed to CloudPresets, and whatever box it
		// returns is used.
		return CloudPresets.getCollisionBoundingBox(world, pos, state, super.func_180646_a(state, world, pos));
	}

	@Override
	public void func_176199_a(World worldIn, BlockPos pos, Entity entityIn)
	{
		// Only the cloud behaviour runs here; the superclass walking and collision logic is not
		// called.
		CloudPresets.onEntityWalking(worldIn, pos, entityIn);
	}

	@Override
	public void func_180634_a(World worldIn, BlockPos pos, IBlockState state, Entity entityIn)
	{
		CloudPresets.onEntityCollidedWithBlock(state, worldIn, pos, entityIn);
	}

	@Override
	public void func_180658_a(World worldIn, BlockPos pos, Entity entityIn, float fallDistance)
	{
		// The fallDistance argument is not passed on; CloudPresets decides the landing effect from
		// world, position and entity alone.
		CloudPresets.onFallenUpon(worldIn, pos, entityIn);
	}

	@Override
	public void func_189540_a(IBlockState state, World world, BlockPos pos, Block blockIn)
	{
		// Cloud handling runs first, then the normal neighbour-change logic still runs through the
		// superclass.
		CloudPresets.onNeighborBlockChange(state, world, pos);
		super.func_189540_a(state, world, pos, blockIn);
	}

	@Override
	public boolean isCloudBlock(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		// Always counts as a cloud but never as kickable, whatever the state or position.
		return true;
	}

	@Override
	public boolean isCloudKickable(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		return false;
	}
}
