/*
 * Handles the stackable storage variants, where up to three stacked blocks act as one unit whose
 * parts are marked single, bottom, middle or top, each in a normal or dense form. Placing a block
 * against the top or bottom face of an existing part gives the neighbour and the new block
 * matching roles, and removing a part demotes what remains into smaller stacks. getChests reads
 * the stack around any part, rewrites variants that no longer fit their neighbours, and returns
 * the positions that onBlockActivated and rotateBlock then act on. Each part keeps its facing in
 * its TileEntityStacking, and placement and rotation give every part of a stack the same facing.
 */
package dallelin.multistorage.common.block;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.common.Function;
import dallelin.multistorage.MultiStorage;
import dallelin.multistorage.common.block.BlockStorageType.EnumType;
import dallelin.multistorage.common.tileentity.TileEntityStacking;
import dallelin.multistorage.common.tileentity.TileEntityStorageBase;

class TypeStacking implements IStorageType
{
	/**
	 * Boxes are relative to the block's own position, so each part outlines the whole stack. For
	 * example, the top of a two-high stack reaches one block down, and the bottom of a three-high
	 * stack reaches two blocks up.
	 */
	private static final AxisAlignedBB AABB_DOUBLE_TOP = new AxisAlignedBB(0.0, -1.0, 0.0, 1.0, 1.0, 1.0);
	private static final AxisAlignedBB AABB_DOUBLE_BOTTOM = new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 2.0, 1.0);
	private static final AxisAlignedBB AABB_TRIPLE_TOP = new AxisAlignedBB(0.0, -2.0, 0.0, 1.0, 1.0, 1.0);
	private static final AxisAlignedBB AABB_TRIPLE_MIDDLE = new AxisAlignedBB(0.0, -1.0, 0.0, 1.0, 2.0, 1.0);
	private static final AxisAlignedBB AABB_TRIPLE_BOTTOM = new AxisAlignedBB(0.0, 0.0, 0.0, 1.0, 3.0, 1.0);

	/**
	 * Each role check accepts both the normal and the dense variant. It returns false for any
	 * block that is not a BlockStorageType, so air or other blocks never count as a stack part.
	 */
	private boolean isSingle(IBlockState state)
	{
		if (state.func_177230_c() instanceof BlockStorageType)
		{
			EnumType type = BlockStorageType.getEnumType(state);
			return (type == EnumType.STACKABLE_SINGLE) || (type == EnumType.DENSE_STACKABLE_SINGLE);
		}

		return false;
	}

	private boolean isTop(IBlockState state)
	{
		if (state.func_177230_c() instanceof BlockStorageType)
		{
			EnumType type = BlockStorageType.getEnumType(state);
			return (type == EnumType.STACKABLE_TOP) || (type == EnumType.DENSE_STACKABLE_TOP);
		}

		return false;
	}

	private boolean isMiddle(IBlockState state)
	{
		if (state.func_177230_c() instanceof BlockStorageType)
		{
			EnumType type = BlockStorageType.getEnumType(state);
			return (type == EnumType.STACKABLE_MIDDLE) || (type == EnumType.DENSE_STACKABLE_MIDDLE);
		}

		return false;
	}

	private boolean isBottom(IBlockState state)
	{
		if (state.func_177230_c() instanceof BlockStorageType)
		{
			EnumType type = BlockStorageType.getEnumType(state);
			return (type == EnumType.STACKABLE_BOTTOM) || (type == EnumType.DENSE_STACKABLE_BOTTOM);
		}

		return false;
	}

	/**
	 * Used so that a neighbour keeps its dense or normal form when only its role changes.
	 */
	private boolean isDense(IBlockState state)
	{
		if (state.func_177230_c() instanceof BlockStorageType)
		{
			EnumType type = BlockStorageType.getEnumType(state);
			return type.isDense();
		}

		return false;
	}
	
	@Override
	public AxisAlignedBB getBoxBounds(BlockStorageType block, IBlockState state, IBlockAccess world, BlockPos pos)
	{
		if (isTop(state))
		{
			// A top with a middle below is in a three-high stack. Otherwise it is taken to sit on
			// a bottom and gets the two-high box.
			return isMiddle(world.func_180495_p(pos.func_177977_b())) ? AABB_TRIPLE_TOP : AABB_DOUBLE_TOP;
		}
		else if (isMiddle(state))
			return AABB_TRIPLE_MIDDLE;
		else if (isBottom(state))
		{
			return isMiddle(world.func_180495_p(pos.func_177984_a())) ? AABB_TRIPLE_BOTTOM : AABB_DOUBLE_BOTTOM;
		}
		
		// Singles, and any unrecognised variant, keep a plain one-block box.
		return Block.field_185505_j;
	}

	@Override
	public boolean addCollisionBoxesToList(World world, BlockPos pos, IBlockState state, AxisAlignedBB aabb, List<AxisAlignedBB> list, Entity entity)
	{
		return false;
	}

	/**
	 * Both blocks are written before the facing is copied, so the second position ends up facing
	 * the same way as the first. Each position is synced afterwards.
	 */
	private void setAndRotate(World world, BlockPos pos1, IBlockState state1, BlockPos pos2, IBlockState state2)
	{
		Function.setBlock(world, pos1, state1, false);
		Function.setBlock(world, pos2, state2, false);
		copyRotation(getTile(world, pos1), getTile(world, pos2));
		Function.sync(world, pos1, state1);
		Function.sync(world, pos2, state2);
	}

	@Override
	public void onBlockPlaced(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		// An item damage value of 2 selects the dense variants for the newly placed part.
		boolean placeDense = (stack.func_77952_i() == 2);

		if (side == EnumFacing.DOWN)
		{
			BlockPos upPos = pos.func_177984_a();
			// The new block's state is built from the neighbour's state, with only the variant
			// changed.
			IBlockState upState = world.func_180495_p(upPos), state = upState;

			// A single above becomes a top and the new block becomes a bottom. For example,
			// placing a dense item under a normal single gives a normal top over a dense bottom.
			if (isSingle(state))
			{
				upState = upState.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP);
				state = state.func_177226_a(BlockStorageType.VARIANT, placeDense ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM);
				setAndRotate(world, upPos, upState, pos, state);
				return;
			}
			else if (isBottom(state))
			{
				// A bottom above may become a middle only when a top sits two blocks up, i.e. when
				// it belongs to a two-high stack. The new block then becomes the bottom, so a
				// stack never grows past three.
				if (isTop(world.func_180495_p(pos.func_177981_b(2))))
				{
					upState = upState.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_MIDDLE : EnumType.STACKABLE_MIDDLE);
					state = state.func_177226_a(BlockStorageType.VARIANT, placeDense ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM);
					setAndRotate(world, upPos, upState, pos, state);
					return;
				}
			}
		}
		else if (side == EnumFacing.UP)
		{
			// Mirror of the DOWN case, with the new block sitting above the existing part.
			BlockPos downPos = pos.func_177977_b();
			IBlockState downState = world.func_180495_p(downPos), state = downState;

			if (isSingle(state))
			{
				downState = downState.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM);
				state = state.func_177226_a(BlockStorageType.VARIANT, placeDense ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP);
				setAndRotate(world, downPos, downState, pos, state);
				return;
			}
			else if (isTop(state))
			{
				// A top below becomes a middle only if a bottom lies two blocks down.
				if (isBottom(world.func_180495_p(pos.func_177979_c(2))))
				{
					downState = downState.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_MIDDLE : EnumType.STACKABLE_MIDDLE);
					state = state.func_177226_a(BlockStorageType.VARIANT, placeDense ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP);
					setAndRotate(world, downPos, downState, pos, state);
					return;
				}
			}
		}

		// Reached when no stack was formed or extended, including when placing next to a full
		// three-high stack. The lone block takes its facing from the player.
		TileEntityStacking tile = getTile(world, pos);
		if (tile != null) tile.setFacing(player.func_174811_aO());
	}

	/**
	 * Does nothing when either position holds no stacking tile.
	 */
	private void copyRotation(TileEntityStacking from, TileEntityStacking to)
	{
		if (from != null && to != null)
		{
			to.setFacing(from.getFacing());
			Function.syncTile(to);
		}
	}

	private TileEntityStacking getTile(IBlockAccess world, BlockPos pos)
	{
		TileEntity tile = world.func_175625_s(pos);
		return tile instanceof TileEntityStacking ? (TileEntityStacking) tile : null;
	}

	@Override
	public void onBlockRemoved(World world, BlockPos pos, EntityPlayer player)
	{
		// The removed part's role is read from the world, so this acts only while that block is
		// still in place.
		IBlockState state = world.func_180495_p(pos);

		if (this.isTop(state))
		{
			state = world.func_180495_p(pos.func_177977_b());

			// Removing a top turns a middle below into a top, leaving a two-high stack, or turns a
			// bottom below into a single.
			if (isMiddle(state))
			{
				Function.setBlock(world, pos.func_177977_b(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP), false);
			}
			else if (isBottom(state))
			{
				Function.setBlock(world, pos.func_177977_b(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
			}
		}
		else if (this.isMiddle(state))
		{
			// Removing a middle splits the stack: the top above and the bottom below each become
			// singles.
			state = world.func_180495_p(pos.func_177984_a());

			if (isTop(state))
			{
				Function.setBlock(world, pos.func_177984_a(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
			}

			state = world.func_180495_p(pos.func_177977_b());

			if (isBottom(state))
			{
				Function.setBlock(world, pos.func_177977_b(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
			}
		}
		else if (this.isBottom(state))
		{
			// Removing a bottom turns a middle above into the new bottom, or turns a top above
			// into a single.
			state = world.func_180495_p(pos.func_177984_a());

			if (isMiddle(state))
			{
				Function.setBlock(world, pos.func_177984_a(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM), false);
			}
			else if (isTop(state))
			{
				Function.setBlock(world, pos.func_177984_a(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
			}
		}
	}

	@Override
	public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side)
	{
		TileEntity tile = world.func_175625_s(pos);
		// Only the face equal to the stored facing reports as not solid. Every other face, and any
		// block without a storage tile, is solid.
		if (tile instanceof TileEntityStorageBase && ((TileEntityStorageBase) tile).getFacing() == side) return false;
		return true;
	}

	/**
	 * Returns {upper, centre, lower}, where centre is the part a GUI opens on. That is the single
	 * itself, the top of a two-high stack found from its top or bottom, or the middle of a
	 * three-high stack. Parts whose neighbours no longer match are rewritten first. Returns null
	 * when pos is not a stack part.
	 */
	private BlockPos[] getChests(World world, BlockPos pos)
	{
		IBlockState state = world.func_180495_p(pos);

		if (isSingle(state))
			return new BlockPos[] { null, pos, null };
		else if (isTop(state))
		{
			if (isBottom(world.func_180495_p(pos.func_177977_b())))
				return new BlockPos[] { null, pos, pos.func_177977_b() };
			else if (isMiddle(world.func_180495_p(pos.func_177977_b())))
			{
				if (isBottom(world.func_180495_p(pos.func_177979_c(2))))
					return new BlockPos[] { pos, pos.func_177977_b(), pos.func_177979_c(2) };
				else
				{
					// A middle with no bottom under it is demoted to a bottom, which shrinks the
					// stack to two.
					state = world.func_180495_p(pos.func_177977_b());
					Function.setBlock(world, pos.func_177977_b(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM), false);
					return new BlockPos[] { null, pos, pos.func_177977_b() };
				}
			}
			else
			{
				// A top with no fitting part below becomes a single.
				Function.setBlock(world, pos, state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
				return new BlockPos[] { null, pos, null };
			}
		}
		else if (isMiddle(state))
		{
			// For example, hasTop true and hasBottom false turns this middle into a bottom and
			// returns {above, pos, null}. onBlockActivated then opens that layout with index 2.
			boolean hasTop = isTop(world.func_180495_p(pos.func_177984_a()));
			boolean hasBottom = isBottom(world.func_180495_p(pos.func_177977_b()));

			if (hasTop && hasBottom)
				return new BlockPos[] { pos.func_177984_a(), pos, pos.func_177977_b() };
			else if (!hasTop && !hasBottom)
			{
				Function.setBlock(world, pos, state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
				return new BlockPos[] { null, pos, null };
			}
			else if (hasTop)
			{
				Function.setBlock(world, pos, state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_BOTTOM : EnumType.STACKABLE_BOTTOM), false);
				return new BlockPos[] { pos.func_177984_a(), pos, null };
			}
			else
			{
				Function.setBlock(world, pos, state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP), false);
				return new BlockPos[] { null, pos, pos.func_177977_b() };
			}
		}
		else if (isBottom(state))
		{
			// From a bottom, the centre slot holds the part above it, matching what the top branch
			// returns.
			if (isTop(world.func_180495_p(pos.func_177984_a())))
				return new BlockPos[] { null, pos.func_177984_a(), pos };
			else if (isMiddle(world.func_180495_p(pos.func_177984_a())))
			{
				if (isTop(world.func_180495_p(pos.func_177981_b(2))))
					return new BlockPos[] { pos.func_177981_b(2), pos.func_177984_a(), pos };
				else
				{
					// A middle with no top above it becomes the top of a two-high stack.
					state = world.func_180495_p(pos.func_177984_a());
					Function.setBlock(world, pos.func_177984_a(), state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_TOP : EnumType.STACKABLE_TOP), false);
					return new BlockPos[] { null, pos.func_177984_a(), pos };
				}
			}
			else
			{
				Function.setBlock(world, pos, state.func_177226_a(BlockStorageType.VARIANT, isDense(state) ? EnumType.DENSE_STACKABLE_SINGLE : EnumType.STACKABLE_SINGLE), false);
				return new BlockPos[] { null, pos, null };
			}
		}

		return null;
	}

	@Override
	public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, ItemStack heldItem, EnumFacing facing, float hitX, float hitY, float hitZ)
	{
		TileEntityStacking tile = getTile(world, pos);
		// Only the face opposite the stored facing opens the stack; clicks on any other face
		// return false.
		if (tile == null || tile.getFacing() != facing.func_176734_d()) return false;
		// The client reports success without opening anything. The lookup and the GUI opening
		// happen on the server only.
		if (world.field_72995_K) return true;
		BlockPos[] chests = getChests(world, pos);
		if (chests == null || chests[1] == null) return false;
		// The GUI index encodes the shape: 4 for upper and lower parts, 3 for lower only, 2 for
		// upper only and 1 for a lone part.
		if (chests[0] != null && chests[2] != null) return checkAndOpen(state, world, chests[1], player, facing, 4);
		if (chests[2] != null) return checkAndOpen(state, world, chests[1], player, facing, 3);
		if (chests[0] != null) return checkAndOpen(state, world, chests[1], player, facing, 2);
		return checkAndOpen(state, world, chests[1], player, facing, 1);
	}

	private boolean checkAndOpen(IBlockState state, World world, BlockPos pos, EntityPlayer player, EnumFacing side, int index)
	{
		// Opening is refused if a block of solid material sits beside the centre on the clicked
		// side. For indexes that include an upper or lower part, the block beside that part is
		// checked as well.
		if (world.func_180495_p(pos.func_177972_a(side)).func_177230_c().func_149688_o(state).func_76220_a()) return false;
		if ((index == 2 || index == 4) && world.func_180495_p(pos.func_177984_a().func_177972_a(side)).func_177230_c().func_149688_o(state).func_76220_a()) return false;
		if ((index == 3 || index == 4) && world.func_180495_p(pos.func_177977_b().func_177972_a(side)).func_177230_c().func_149688_o(state).func_76220_a()) return false;
		// The GUI opens at the centre position, which may differ from the clicked part.
		player.openGui(MultiStorage.INSTANCE, index, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		return true;
	}

	@Override
	public boolean rotateBlock(World world, BlockPos pos, EnumFacing axis)
	{
		TileEntityStacking tile = this.getTile(world, pos);
		if (tile == null) return false;

		// The new facing is derived once from the clicked part and then applied to every part from
		// getChests, so the stack turns as one. getChests may also rewrite variants while doing
		// so.
		EnumFacing facing = tile.getFacing().func_176746_e();
		BlockPos[] chests = getChests(world, pos);
		if (chests == null) return false;

		for (BlockPos cPos : chests)
		{
			if (cPos != null)
			{
				tile = this.getTile(world, cPos);

				if (tile != null)
				{
					tile.setFacing(facing);
					Function.syncTile(tile);
				}
			}
		}

		return true;
	}

	@Override
	public float getEnchantPowerBonus(World world, BlockPos pos)
	{
		return 0.0F;
	}

	@Override
	public int getLightValue(IBlockAccess world, BlockPos pos)
	{
		return 0;
	}

	@Override
	public int getLightOpacity(IBlockAccess world, BlockPos pos)
	{
		return 0;
	}

	@Override
	public boolean canRenderInLayer(IBlockState state, BlockRenderLayer layer)
	{
		// This type renders only in the solid layer.
		return layer == BlockRenderLayer.SOLID;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public int colorMultiplier(IBlockAccess world, BlockPos pos, int renderPass)
	{
		// A white multiplier leaves the texture colours unchanged.
		return 0xFFFFFF;
	}
}
