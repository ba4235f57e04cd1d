/*
 * Defines a storage chest block that joins with others of its kind stacked vertically into pairs
 * or triples. A VARIANT of SINGLE, TOP, MIDDLE or BOTTOM marks each part's place in the stack, and
 * the parts share one FACING. Placement picks the new part's variant from the block above or below
 * it. Neighbor updates then rewrite the variants of existing parts, so a stack reads BOTTOM,
 * MIDDLE, TOP from the ground up. Outline shapes, the blocked-front check when opening, and
 * rotation all walk the same chain of up to two parts above or below. Each block owns a
 * TileEntityStackingChest that holds texture items and tints, which are read back for the
 * pick-block item and for coloring.
 */
package dallelin.multistorage.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.common.Function;
import dallelin.core.common.IColored;
import dallelin.core.common.ToolHelper;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.inventory.ContainerProviders;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.misc.StackingLinkHelper;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;

public class BlockStacking extends BlockStorageBase
{
	/**
	 * Set from the direction the placer looked, so the front that opens and is checked for
	 * blocking is on the opposite side.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final EnumProperty<EnumVariant> VARIANT = EnumProperty.m_61587_("variant", EnumVariant.class);
	/**
	 * Coordinates are in block units relative to this position. The TOP of a pair reaches one
	 * block down so both parts show one outline two blocks tall, and the triple shapes likewise
	 * span all three positions from whichever part is hit.
	 */
	private static final VoxelShape SHAPE_DOUBLE_TOP = Shapes.m_166049_(0.0D, -1.0D, 0.0D, 1.0D, 1.0D, 1.0D);
	private static final VoxelShape SHAPE_DOUBLE_BOTTOM = Shapes.m_166049_(0.0D, 0.0D, 0.0D, 1.0D, 2.0D, 1.0D);
	private static final VoxelShape SHAPE_TRIPLE_TOP = Shapes.m_166049_(0.0D, -2.0D, 0.0D, 1.0D, 1.0D, 1.0D);
	private static final VoxelShape SHAPE_TRIPLE_MIDDLE = Shapes.m_166049_(0.0D, -1.0D, 0.0D, 1.0D, 2.0D, 1.0D);
	private static final VoxelShape SHAPE_TRIPLE_BOTTOM = Shapes.m_166049_(0.0D, 0.0D, 0.0D, 1.0D, 3.0D, 1.0D);

	public BlockStacking()
	{
		super(BlockStorageBase.getDefaultSettings());
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.m_7926_(builder);
		builder.m_61104_(FACING, VARIANT);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new TileEntityStackingChest(pos, state);
	}

	private TileEntityStackingChest getTile(BlockGetter world, BlockPos pos)
	{
		BlockEntity tile = world.m_7702_(pos);
		return tile instanceof TileEntityStackingChest ? (TileEntityStackingChest) tile : null;
	}

	@Override
	@SuppressWarnings("deprecation")
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		if (ToolHelper.isWrench(player.m_21205_()))
		{
			// A wrench used while sneaking, or on a top or bottom face, does nothing; only a side
			// face can relink.
			if (player == null || player.m_6144_() || hit.m_82434_().m_122434_() == Direction.Axis.Y) return InteractionResult.FAIL;

			// The last argument says whether the upper half of the block was hit: a hit at y 64.7
			// on a block at y 64 gives 0.7 > 0.5, so true. Any variant the helper returns replaces
			// this block's variant.
			StackingLinkHelper.changedLink(state, world, pos, hit.m_82450_().f_82480_ - pos.m_123342_() > 0.5D)
				.ifPresent(variant -> Function.setBlock(world, pos, state.m_61124_(VARIANT, variant), true));

			return InteractionResult.SUCCESS;
		}

		// Opening runs on the server only; the client still returns SUCCESS below.
		if (!world.m_5776_())
		{
			Direction sideHit = hit.m_82434_();
			// Only the front face or a top or bottom face opens the chest; any other side face
			// passes the click on.
			if (sideHit.m_122434_() != Direction.Axis.Y && sideHit != state.m_61143_(FACING).m_122424_()) return InteractionResult.PASS;

			BlockPos frontPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
			// The whole stack stays shut if the block in front of any of its parts is blocking by
			// that state's check. Each part's front is tested in turn, stopping at the first one
			// that blocks.
			boolean isBlocked = world.m_8055_(frontPos).m_60796_(world, frontPos);
			EnumVariant variant = state.m_61143_(VARIANT);

			if (variant != EnumVariant.SINGLE)
			{
				if (!isBlocked && (variant == EnumVariant.TOP || variant == EnumVariant.MIDDLE))
				{
					// A TOP or MIDDLE also tests the front of the part below. A TOP tests two
					// below only when that position is a BOTTOM, which means a triple; in a pair,
					// two below is outside the stack.
					isBlocked = world.m_8055_(frontPos.m_7495_()).m_60796_(world, frontPos.m_7495_());

					if (!isBlocked && variant == EnumVariant.TOP)
					{
						BlockState down2State = world.m_8055_(pos.m_6625_(2));
						if (down2State.m_60734_() instanceof BlockStacking && down2State.m_61143_(VARIANT) == EnumVariant.BOTTOM) isBlocked = world.m_8055_(frontPos.m_6625_(2)).m_60796_(world, frontPos.m_6625_(2));
					}
				}

				if (!isBlocked && (variant == EnumVariant.BOTTOM || variant == EnumVariant.MIDDLE))
				{
					// Mirror of the downward walk: BOTTOM and MIDDLE test the part above, and a
					// BOTTOM also tests two above when a TOP sits there.
					isBlocked = world.m_8055_(frontPos.m_7494_()).m_60796_(world, frontPos.m_7494_());

					if (!isBlocked && variant == EnumVariant.BOTTOM)
					{
						BlockState up2State = world.m_8055_(pos.m_6630_(2));
						if (up2State.m_60734_() instanceof BlockStacking && up2State.m_61143_(VARIANT) == EnumVariant.TOP) isBlocked = world.m_8055_(frontPos.m_6630_(2)).m_60796_(world, frontPos.m_6630_(2));
					}
				}
			}

			if (!isBlocked)
			{
				TileEntityStackingChest tile = getTile(world, pos);
				if (tile != null) ((ServerPlayer) player).openMenu(new ContainerProviders.Stacking(tile), pos);
			}
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	@SuppressWarnings("deprecation")
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	{
		// SINGLE gets the full block and MIDDLE always gets the triple middle shape. TOP and
		// BOTTOM look at their neighbor to choose between the pair extent and the triple extent.
		EnumVariant part = state.m_61143_(VARIANT);

		if (part == EnumVariant.TOP)
		{
			BlockState downState = world.m_8055_(pos.m_7495_());
			return (downState.m_60734_() == this && downState.m_61143_(VARIANT) == EnumVariant.MIDDLE) ? SHAPE_TRIPLE_TOP : SHAPE_DOUBLE_TOP;
		}

		if (part == EnumVariant.BOTTOM)
		{
			BlockState upState = world.m_8055_(pos.m_7494_());
			return (upState.m_60734_() == this && upState.m_61143_(VARIANT) == EnumVariant.MIDDLE) ? SHAPE_TRIPLE_BOTTOM : SHAPE_DOUBLE_BOTTOM;
		}

		return part == EnumVariant.MIDDLE ? SHAPE_TRIPLE_MIDDLE : Shapes.m_83144_();
	}

	@Override
	@SuppressWarnings("deprecation")
	public BlockState m_5573_(BlockPlaceContext context)
	{
		// The parent may return null when placement is refused. Otherwise the storage level comes
		// from the held item, or NORMAL when the item is not a storage block item.
		BlockState state = super.m_5573_(context);

		if (state != null)
		{
			ItemStack stack = context.m_43722_();
			state = stack.m_41619_() || !(stack.m_41720_() instanceof ItemBlockStorage) ? state.m_61124_(LEVEL, EnumStorageLevel.NORMAL) : state.m_61124_(LEVEL, ItemBlockStorage.getStorageLevel(stack));
			state = state.m_61124_(FACING, context.m_8125_());

			// Joining happens only when a top or bottom face is clicked; clicking a side leaves
			// the variant from the parent state.
			if (context.m_43719_().m_122434_() == Direction.Axis.Y)
			{
				final Level world = context.m_43725_();
				final BlockPos pos = context.m_8083_();

				// Clicking the underside of a block puts this one below it, so it joins as BOTTOM
				// and takes the upper part's facing.
				if (context.m_43719_() == Direction.DOWN)
				{
					BlockPos upPos = pos.m_7494_();
					BlockState upState = world.m_8055_(upPos);

					if (upState.m_60734_() instanceof BlockStacking)
					{
						EnumVariant upVariant = upState.m_61143_(VARIANT);

						// A SINGLE above makes a pair. A BOTTOM above is accepted only when a TOP
						// sits over it, which means a pair; this block becomes the new BOTTOM and
						// the old one turns MIDDLE through its own neighbor update. Any other
						// case, such as the BOTTOM of a triple, stays unjoined, which caps stacks
						// at three.
						if (upVariant == EnumVariant.SINGLE)
						{
							state = state.m_61124_(VARIANT, EnumVariant.BOTTOM).m_61124_(FACING, upState.m_61143_(FACING));
						}
						else if (upVariant == EnumVariant.BOTTOM)
						{
							BlockState upState2 = world.m_8055_(pos.m_6630_(2));
							if (upState2.m_60734_() instanceof BlockStacking && upState2.m_61143_(VARIANT) == EnumVariant.TOP) state = state.m_61124_(VARIANT, EnumVariant.BOTTOM).m_61124_(FACING, upState.m_61143_(FACING));
						}
					}
				}
				else // UP
				{
					// Mirror of the downward case: this block joins as TOP on a SINGLE, or on the
					// TOP of a pair that has a BOTTOM below it.
					BlockPos downPos = pos.m_7495_();
					BlockState downState = world.m_8055_(downPos);

					if (downState.m_60734_() instanceof BlockStacking)
					{
						EnumVariant downVariant = downState.m_61143_(VARIANT);

						if (downVariant == EnumVariant.SINGLE)
						{
							state = state.m_61124_(VARIANT, EnumVariant.TOP).m_61124_(FACING, downState.m_61143_(FACING));
						}
						else if (downVariant == EnumVariant.TOP)
						{
							BlockState downState2 = world.m_8055_(pos.m_6625_(2));
							if (downState2.m_60734_() instanceof BlockStacking && downState2.m_61143_(VARIANT) == EnumVariant.BOTTOM) state = state.m_61124_(VARIANT, EnumVariant.TOP).m_61124_(FACING, downState.m_61143_(FACING));
						}
					}
				}
			}
		}

		return state;
	}

	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		// Copies the texture items from the placed stack into the tile and sends the tile to
		// clients so the textures show at once.
		TileEntityStackingChest tile = getTile(world, pos);
		if (tile != null)
		{
			tile.setTextureInfo(stack);
			Function.syncTile(tile);
		}
	}

	@Override
	public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving)
	{
		// Only this block's variant is rewritten, from its two neighbors; the resulting updates
		// settle the other parts. Example: removing the TOP of a BOTTOM, MIDDLE, TOP stack leaves
		// the MIDDLE with nothing above and a BOTTOM below, so it becomes TOP, and the BOTTOM
		// keeps its variant.
		if (state.m_60734_() instanceof BlockStacking)
		{
			BlockState upState = world.m_8055_(pos.m_7494_());
			BlockState downState = world.m_8055_(pos.m_7495_());
			EnumVariant upVariant = upState.m_60734_() instanceof BlockStacking ? upState.m_61143_(VARIANT) : null;
			EnumVariant downVariant = downState.m_60734_() instanceof BlockStacking ? downState.m_61143_(VARIANT) : null;

			switch (state.m_61143_(VARIANT))
			{
				// A single joins as BOTTOM under a TOP or MIDDLE, or as TOP on a BOTTOM or MIDDLE;
				// the upper neighbor wins when both apply.
				case SINGLE:
					if (upVariant == EnumVariant.TOP || upVariant == EnumVariant.MIDDLE) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.BOTTOM), true);
					else if (downVariant == EnumVariant.BOTTOM || downVariant == EnumVariant.MIDDLE) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.TOP), true);
					break;
				case TOP:
					// A TOP with another TOP placed above becomes MIDDLE. A TOP with no BOTTOM or
					// MIDDLE below falls back to SINGLE.
					if (upVariant == EnumVariant.TOP) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.MIDDLE), true);
					else if (downVariant != EnumVariant.BOTTOM && downVariant != EnumVariant.MIDDLE) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.SINGLE), true);
					break;
				case BOTTOM:
					// A BOTTOM that gets a new BOTTOM below turns MIDDLE. A BOTTOM with no upper
					// partner becomes SINGLE.
					if (upVariant == EnumVariant.TOP || upVariant == EnumVariant.MIDDLE)
					{
						if (downVariant == EnumVariant.BOTTOM) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.MIDDLE), true);
					}
					else Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.SINGLE), true);
					break;
				case MIDDLE:
					// A MIDDLE that lost its BOTTOM becomes the BOTTOM of a pair, one that lost
					// its TOP becomes the TOP, and one that lost both becomes SINGLE.
					if (upVariant == EnumVariant.TOP)
					{
						if (downVariant != EnumVariant.BOTTOM) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.BOTTOM), true);
					}
					else if (downVariant == EnumVariant.BOTTOM) Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.TOP), true);
					else Function.setBlock(world, pos, state.m_61124_(VARIANT, EnumVariant.SINGLE), true);
					break;
			}
		}

		// A part joined or gone above or below changes the stack, so the merged handler is built anew.
		TileEntityStackingChest tile = getTile(world, pos);
		if (tile != null && (fromPos.equals(pos.m_7494_()) || fromPos.equals(pos.m_7495_()))) tile.invalidateCaps();

		super.m_6861_(state, world, pos, block, fromPos, isMoving);
	}

	@Override
	public BlockState rotate(BlockState state, LevelAccessor world, BlockPos pos, Rotation rotation)
	{
		if (state.m_60734_() instanceof BlockStacking)
		{
			if (world instanceof Level) ((Level) world).captureBlockSnapshots = false;

			// The new facing is written to this part, then to each linked part found up to two
			// blocks down and up to two blocks up, so the whole stack turns as one.
			Direction facing = rotation.m_55954_(state.m_61143_(FACING));
			Function.setBlock(world, pos, state.m_61124_(FACING, facing), true);
			EnumVariant variant = state.m_61143_(VARIANT);

			if (variant != EnumVariant.SINGLE)
			{
				if (variant == EnumVariant.TOP || variant == EnumVariant.MIDDLE)
				{
					BlockPos downPos = pos.m_7495_();
					BlockState downState = world.m_8055_(downPos);

					if (downState.m_60734_() instanceof BlockStacking)
					{
						EnumVariant downVariant = downState.m_61143_(VARIANT);

						if (downVariant == EnumVariant.MIDDLE || downVariant == EnumVariant.BOTTOM)
						{
							Function.setBlock(world, downPos, downState.m_61124_(FACING, facing), true);

							if (downVariant == EnumVariant.MIDDLE)
							{
								BlockPos down2Pos = pos.m_6625_(2);
								BlockState down2State = world.m_8055_(down2Pos);
								if (down2State.m_60734_() instanceof BlockStacking && down2State.m_61143_(VARIANT) == EnumVariant.BOTTOM) Function.setBlock(world, down2Pos, down2State.m_61124_(FACING, facing), true);
							}
						}
					}
				}

				if (variant == EnumVariant.BOTTOM || variant == EnumVariant.MIDDLE)
				{
					BlockPos upPos = pos.m_7494_();
					BlockState upState = world.m_8055_(upPos);

					if (upState.m_60734_() instanceof BlockStacking)
					{
						EnumVariant upVariant = upState.m_61143_(VARIANT);

						if (upVariant == EnumVariant.MIDDLE || upVariant == EnumVariant.TOP)
						{
							Function.setBlock(world, upPos, upState.m_61124_(FACING, facing), true);

							if (upVariant == EnumVariant.MIDDLE)
							{
								BlockPos up2Pos = pos.m_6630_(2);
								BlockState up2State = world.m_8055_(up2Pos);
								if (up2State.m_60734_() instanceof BlockStacking && up2State.m_61143_(VARIANT) == EnumVariant.TOP) Function.setBlock(world, up2Pos, up2State.m_61124_(FACING, facing), true);
							}
						}
					}
				}
			}
		}

		return state;
	}

	@Override
	public EnumStorageLevel getMaxStorageLevel()
	{
		return EnumStorageLevel.UPGRADE3;
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type)
	{
		// The helper returns a ticker only when the requested type is the registered stacking tile
		// type, so the cast inside sees only that tile.
		return BlockStacking.m_152132_(type, Roster.Tiles.STACKING.get(), (level, pos, blockState, tile) -> TileEntityStackingChest.tick(level, pos, blockState, (TileEntityStackingChest) tile));
	}

	@Override
	@SuppressWarnings("deprecation")
	public ItemStack m_7397_(BlockGetter world, BlockPos pos, BlockState state)
	{
		// The pick-block item carries both texture items and the block's storage level; with no
		// tile it is an empty stack.
		TileEntityStackingChest tile = getTile(world, pos);
		if (tile != null)
		{
			Pair<ItemStack, ItemStack> textureItems = tile.getTextureItems();
			return ItemBlockStorageTextured.createStack(this, textureItems.getLeft(), textureItems.getRight(), state.m_61143_(IStorageLevel.LEVEL));
		}

		return ItemStack.f_41583_;
	}

	@Override
	public int getColorFor(IColored.Data data, int index)
	{
		// Only tint indexes 1 and 2, with a known world and position, read from the tile; every
		// other case is plain white.
		if ((index == 1 || index == 2) && data.world != null && data.pos != null)
		{
			TileEntityStackingChest tile = getTile(data.world, data.pos);
			if (tile != null) return tile.getTint(index-1); // 1,2 -> 0,1
		}

		return 0xFFFFFF;
	}

	public static EnumVariant getEnumVariant(BlockState state)
	{
		EnumVariant type;
		try
		{
			// Reading a property that a state lacks throws, so states of other blocks report
			// SINGLE.
			type = state.m_61143_(VARIANT);
		}
		catch (Exception e)
		{
			type = EnumVariant.SINGLE;
		}
		return type;
	}

	public enum EnumVariant implements StringRepresentable
	{
		/**
		 * Each name is the value stored in the block state, so renaming one changes how saved
		 * blocks and models are matched.
		 */
		SINGLE("single"),
		TOP("top"),
		MIDDLE("middle"),
		BOTTOM("bottom");

		private final String name;

		EnumVariant(String name)
		{
			this.name = name;
		}

		@Override
		public String toString()
		{
			return this.name;
		}

		@Override
		public String m_7912_()
		{
			return this.name;
		}
	}
}
