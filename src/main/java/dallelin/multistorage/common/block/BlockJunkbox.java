package dallelin.multistorage.common.block;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import dallelin.core.common.Function;
import dallelin.multistorage.common.inventory.ContainerProviders;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;

/**
 * Slab-shaped storage block: a lower or an upper half, or both (DOUBLE), each half a chest of its
 * own with its own materials.
 */
public class BlockJunkbox extends BlockStorageBase
{
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final EnumProperty<SlabType> TYPE = EnumProperty.m_61587_("type", SlabType.class);
	private static final VoxelShape SHAPE_BOTTOM = Shapes.m_166049_(0.0D, 0.0D, 0.0D, 1.0D, 0.5D, 1.0D);
	private static final VoxelShape SHAPE_TOP = Shapes.m_166049_(0.0D, 0.5D, 0.0D, 1.0D, 1.0D, 1.0D);

	/**
	 * Whether the half being placed at a position is the upper one, from the placement state to
	 * the placement callback that follows it.
	 */
	private static final Cache<BlockPos, Boolean> PLACEMENT_CACHE = CacheBuilder.newBuilder().expireAfterWrite(2, TimeUnit.SECONDS).build();

	public BlockJunkbox()
	{
		super(BlockStorageBase.getDefaultSettings());
		// A newly placed single box starts as the lower half.
		m_49959_(m_49966_().m_61124_(TYPE, SlabType.BOTTOM));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.m_7926_(builder);
		builder.m_61104_(FACING, TYPE);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new TileEntityJunkbox(pos, state);
	}

	private TileEntityJunkbox getTile(BlockGetter world, BlockPos pos)
	{
		BlockEntity tile = world.m_7702_(pos);
		return tile instanceof TileEntityJunkbox ? (TileEntityJunkbox) tile : null;
	}

	/**
	 * Whether a click on the face of the block at pos means its upper half: the top face does, the
	 * bottom face does not, and a side does above its middle.
	 */
	private static boolean isUpperHalf(Direction face, double hitY, BlockPos pos)
	{
		// hitY is taken within the block: exactly 0.5 counts as the lower half.
		return face == Direction.UP || (face != Direction.DOWN && hitY - pos.m_123342_() > 0.5D);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
	{
		SlabType type = state.m_61143_(TYPE);
		return type == SlabType.DOUBLE ? Shapes.m_83144_() : type == SlabType.TOP ? SHAPE_TOP : SHAPE_BOTTOM;
	}

	/**
	 * A junkbox item used on the free half of a single junkbox fills that half.
	 */
	@Override
	public boolean m_6864_(BlockState state, BlockPlaceContext context)
	{
		SlabType type = state.m_61143_(TYPE);
		// Only this block's own item can fill the other half, and a DOUBLE is never replaced.
		if (type == SlabType.DOUBLE || context.m_43722_().m_41720_() != this.m_5456_()) return false;
		boolean upper = isUpperHalf(context.m_43719_(), context.m_43720_().f_82480_, context.m_8083_());
		// A lower box is joined by clicking its upper half, and an upper box by clicking its lower
		// half.
		return type == SlabType.BOTTOM ? upper : !upper;
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context)
	{
		BlockPos pos = context.m_8083_();
		BlockState existing = context.m_43725_().m_8055_(pos);

		// Joining an existing half: the new half is the upper one when the existing one is the
		// lower. The existing state, and so its LEVEL, is kept.
		if (existing.m_60734_() == this)
		{
			// Remembered so that m_6402_ textures the new half, not the one already there.
			PLACEMENT_CACHE.put(pos, existing.m_61143_(TYPE) == SlabType.BOTTOM);
			return existing.m_61124_(TYPE, SlabType.DOUBLE);
		}

		BlockState state = super.m_5573_(context);
		if (state == null) return null;
		ItemStack stack = context.m_43722_();
		// Placed against the bottom of a block the box hangs in the upper half, against a top in the
		// lower half, against a side in the half clicked.
		boolean upper = context.m_43719_() == Direction.DOWN || (context.m_43719_() != Direction.UP && context.m_43720_().f_82480_ - pos.m_123342_() > 0.5D);
		// Entries are never removed, only expired after 2 s. A later placement at the same
		// position overwrites its entry.
		PLACEMENT_CACHE.put(pos, upper);
		// An empty stack or a non-storage item gives NORMAL.
		state = state.m_61124_(LEVEL, stack.m_41619_() || !(stack.m_41720_() instanceof ItemBlockStorage) ? EnumStorageLevel.NORMAL : ItemBlockStorage.getStorageLevel(stack));
		return state.m_61124_(FACING, context.m_8125_()).m_61124_(TYPE, upper ? SlabType.TOP : SlabType.BOTTOM);
	}

	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		TileEntityJunkbox tile = getTile(world, pos);
		if (tile != null)
		{
			// Without an entry, a DOUBLE state reads as the lower half.
			Boolean upper = PLACEMENT_CACHE.getIfPresent(pos);
			tile.setTextureInfo(stack, upper != null ? upper : state.m_61143_(TYPE) == SlabType.TOP);
			Function.syncTile(tile);
		}
	}

	/**
	 * The picked stack keeps the materials of the half looked at and the storage level.
	 */
	@Override
	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter world, BlockPos pos, Player player)
	{
		TileEntityJunkbox tile = getTile(world, pos);
		if (tile == null) return ItemStack.f_41583_;
		SlabType type = state.m_61143_(TYPE);
		// Materials 0 and 1 belong to the upper half, 2 and 3 to the lower. A DOUBLE hit that is
		// not a block hit counts as the lower half.
		boolean upper = type == SlabType.DOUBLE ? target instanceof BlockHitResult && isUpperHalf(((BlockHitResult) target).m_82434_(), target.m_82450_().f_82480_, pos) : type == SlabType.TOP;
		ItemStack[] materials = tile.getMaterials();
		return ItemBlockStorageTextured.createStack(this, materials[upper ? 0 : 2], materials[upper ? 1 : 3], state.m_61143_(LEVEL));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		// Only the server opens the menu; both sides report SUCCESS.
		if (!world.m_5776_())
		{
			TileEntityJunkbox tile = getTile(world, pos);
			SlabType type = state.m_61143_(TYPE);
			boolean upper = type == SlabType.DOUBLE ? isUpperHalf(hit.m_82434_(), hit.m_82450_().f_82480_, pos) : type == SlabType.TOP;
			// The client's menu factory reads the position, then the half.
			if (tile != null) ((ServerPlayer) player).openMenu(new ContainerProviders.Junkbox(tile, upper), buffer ->
			{
				// Must stay in this order, because the client reads the position and then the
				// boolean.
				buffer.m_130064_(pos);
				buffer.writeBoolean(upper);
			});
		}

		return InteractionResult.SUCCESS;
	}
}
