/*
 * Defines a storage block that imitates another block: its TileEntityChameleon stores a cloned
 * state and a cloned position. Shape, sound, solidity, clicks, rotation, opacity, color, enchant
 * bonus and pick-block queries are all passed to that cloned state at the cloned position through
 * performOperation. When forwarding is refused or fails, each query gets its own fallback, such as
 * the small central SHAPE or 0. Placement sets the storage level from the item, and a short-lived
 * cache connects m_5573_ to m_6402_ so the latter can choose the cloned position. Interacting
 * either forwards the click to the clone or opens a ContainerProviders.Chameleon menu.
 */
package dallelin.multistorage.common.block;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.common.IColored;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.inventory.ContainerProviders;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;

public class BlockChameleon extends BlockStorageBase
{
	/**
	 * The box runs from 4.5 to 11.5 on each axis, so it is 7 units wide and centred on 8; every
	 * shape query falls back to it.
	 */
	private static final VoxelShape SHAPE = Block.m_49796_(4.5D, 4.5D, 4.5D, 11.5D, 11.5D, 11.5D);
	
	public BlockChameleon()
	{
		// Solidity is forwarded with a fallback of false, so a chameleon with no usable clone
		// reports not solid.
		super(getDefaultSettings().m_155956_(5.0F) // explosion resistance
			.m_60924_((state, world, pos) -> performOperation(EnumAction.IS_SOLID, false, world, pos, tile -> tile.getClonedState().m_60796_(world, tile.getClonedPos())))
			.m_60971_((state, world, pos) -> false) // view blocking
		);
	}
	
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new TileEntityChameleon(pos, state);
	}
	
	private static TileEntityChameleon getTile(BlockGetter world, BlockPos pos)
	{
		BlockEntity tile = world.m_7702_(pos);
		// Returns null when the entity at pos is missing or of another type, and every caller
		// treats null as "use the fallback".
		return tile instanceof TileEntityChameleon ? (TileEntityChameleon) tile : null;
	}
	
	
	///////////////////////////////////////////
	// IBlockState/BlockState Cloning Methods
	///////////////////////////////////////////
	
	public static enum EnumAction
	{
		IS_SOLID, SOUND, SHAPE, COLLISION_SHAPE,
		INTERACTION_SHAPE, SUPPORT_SHAPE, RENDER_SHAPE, VISUAL_SHAPE,
		LEFT_CLICK, RIGHT_CLICK, ROTATE, ENCHANT,
		OPACITY, COLOR, PICK_BLOCK, GET_MODEL_DATA,
		RENDER_TILEENTITY
	}
	
	/**
	 * This is the manual form of the guard that performOperation applies. It marks action active
	 * and returns true only if that action is not already running on this tile and the clone is
	 * not itself a BlockChameleon. A caller that gets true must call endOperation with the same
	 * action, otherwise that action stays blocked for the tile.
	 */
	public static boolean startOperation(EnumAction action, TileEntityChameleon tile)
	{
		if (tile != null && !tile.activeOperations.contains(action))
		{
			BlockState state = tile.getClonedState();
			if (!(state.m_60734_() instanceof BlockChameleon))
			{
				tile.activeOperations.add(action);
				return true;
			}
		}
		
		return false;
	}
	
	public static void endOperation(EnumAction action, TileEntityChameleon tile)
	{
		// A null tile is ignored, so the end call can be paired with a startOperation that
		// returned false.
		if (tile != null) tile.activeOperations.remove(action);
	}
	
	
	/**
	 * The guard prevents infinite recursion. If a forwarded SHAPE query ends up asking this same
	 * tile for SHAPE again, the action is already in activeOperations, so the nested call returns
	 * the fallback instead of recursing.
	 */
	public static <T> T performOperation(EnumAction action, T fallback, BlockGetter world, BlockPos pos, Function<TileEntityChameleon, T> operation)
	{
		TileEntityChameleon tile = getTile(world, pos);
		
		if (tile != null && !tile.activeOperations.contains(action))
		{
			BlockState state = tile.getClonedState();
			if (!(state.m_60734_() instanceof BlockChameleon))
			{
				tile.activeOperations.add(action);
				
				try
				{
					return operation.apply(tile);
				}
				catch (Exception e) {}
				finally
				{
					tile.activeOperations.remove(action);
				}
			}
		}
		
		return fallback;
	}
	
	/**
	 * Takes the tile directly rather than looking it up from world and pos, for callers that
	 * already hold it.
	 */
	public static <T> T performOperation(EnumAction action, T fallback, TileEntityChameleon tile, Supplier<T> operation)
	{
		if (tile != null && !tile.activeOperations.contains(action))
		{
			BlockState state = tile.getClonedState();
			if (!(state.m_60734_() instanceof BlockChameleon))
			{
				tile.activeOperations.add(action);
				
				try
				{
					return operation.get();
				}
				catch (Exception e) {}
				finally
				{
					tile.activeOperations.remove(action);
				}
			}
		}
		
		return fallback;
	}
	
	/**
	 * The Consumer and Runnable forms apply the same guard and exception handling but return
	 * nothing, so a refused or failed call simply does nothing.
	 */
	public static void performOperation(EnumAction action, BlockGetter world, BlockPos pos, Consumer<TileEntityChameleon> operation)
	{
		TileEntityChameleon tile = getTile(world, pos);
		
		if (tile != null && !tile.activeOperations.contains(action))
		{
			BlockState state = tile.getClonedState();
			if (!(state.m_60734_() instanceof BlockChameleon))
			{
				tile.activeOperations.add(action);
				
				try
				{
					operation.accept(tile);
				}
				catch (Exception e) {}
				finally
				{
					tile.activeOperations.remove(action);
				}
			}
		}
	}
	
	public static void performOperation(EnumAction action, TileEntityChameleon tile, Runnable operation)
	{
		if (tile != null && !tile.activeOperations.contains(action))
		{
			BlockState state = tile.getClonedState();
			if (!(state.m_60734_() instanceof BlockChameleon))
			{
				tile.activeOperations.add(action);
				
				try
				{
					operation.run();
				}
				catch (Exception e) {}
				finally
				{
					tile.activeOperations.remove(action);
				}
			}
		}
	}
	
	@Override
	public SoundType getSoundType(BlockState state, LevelReader world, BlockPos pos, Entity entity)
	{
		// The fallback comes from super.getSoundType and is computed before the call, even when
		// forwarding succeeds.
		return performOperation(EnumAction.SOUND, super.getSoundType(state, world, pos, entity), world, pos, tile -> tile.getClonedState().getSoundType(world, tile.getClonedPos(), entity));
	}
	
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return performOperation(EnumAction.SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60651_(world, tile.getClonedPos(), context)); }
	@Override public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return performOperation(EnumAction.COLLISION_SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60742_(world, tile.getClonedPos(), context)); }
	@Override public VoxelShape m_6079_(BlockState state, BlockGetter world, BlockPos pos) { return performOperation(EnumAction.INTERACTION_SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60820_(world, tile.getClonedPos())); }
	@Override public VoxelShape m_7947_(BlockState state, BlockGetter world, BlockPos pos) { return performOperation(EnumAction.SUPPORT_SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60816_(world, tile.getClonedPos())); }
	@Override public VoxelShape m_7952_(BlockState state, BlockGetter world, BlockPos pos) { return performOperation(EnumAction.RENDER_SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60768_(world, tile.getClonedPos())); }
	@Override public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return performOperation(EnumAction.VISUAL_SHAPE, SHAPE, world, pos, tile -> tile.getClonedState().m_60771_(world, tile.getClonedPos(), context)); }
	
	/**
	 * Left clicks are forwarded only; if forwarding is refused, nothing else happens.
	 */
	@Override public void m_6256_(BlockState state, Level world, BlockPos pos, Player player) { performOperation(EnumAction.LEFT_CLICK, world, pos, tile -> tile.getClonedState().m_60686_(world, tile.getClonedPos(), player)); }
	
	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		InteractionResult result = InteractionResult.PASS;
		TileEntityChameleon tile = getTile(world, pos);
		
		if (tile != null)
		{
			BlockState cloneState = tile.getClonedState();
			
			// Forwarding needs a cloned state that is not a chameleon. It also needs either
			// player.m_6144_() to be false or a hand stack whose m_41619_() is false. Otherwise
			// the menu branch runs instead.
			if (cloneState != null && (!player.m_6144_() || !player.m_21120_(hand).m_41619_()) && !(cloneState.m_60734_() instanceof BlockChameleon))
			{
				BlockPos clonedPos = tile.getClonedPos();
				// The hit location is moved by removing pos's coordinates and adding clonedPos's,
				// keeping the same offset inside the block while pointing at the clone.
				Vec3 hitPos = hit.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82520_(clonedPos.m_123341_(), clonedPos.m_123342_(), clonedPos.m_123343_());
				// If forwarding is refused, PASS is returned rather than SUCCESS.
				return performOperation(EnumAction.RIGHT_CLICK, result, tile, () -> cloneState.m_60664_(world, player, hand, new BlockHitResult(hitPos, hit.m_82434_(), clonedPos, false)));
			}
			else
			{
				if (!world.m_5776_()) ((ServerPlayer) player).openMenu(new ContainerProviders.Chameleon(tile), pos);
			}
		}
		
		// Reached when there is no tile or after the menu branch; both report SUCCESS.
		return InteractionResult.SUCCESS;
	}
	
	@Override
	public BlockState m_5573_(BlockPlaceContext context)
	{
		BlockState state = super.m_5573_(context);
		
		if(state != null)
		{
			ItemStack stack = context.m_43722_();
			
			if(!stack.m_41619_() && stack.m_41720_() instanceof ItemBlockStorage)
				state = state.m_61124_(IStorageLevel.LEVEL, ItemBlockStorage.getStorageLevel(stack));
			else
				state = state.m_61124_(IStorageLevel.LEVEL, EnumStorageLevel.NORMAL);
			
			// Records the clicked face only when there is no player or m_6144_() is true, so
			// m_6402_ can find it by position.
			if (context.m_43723_() == null || context.m_43723_().m_6144_()) PLACEMENT_CACHE.put(context.m_8083_(), context.m_43719_());
		}
		
		return state;
	}
	
	/**
	 * Entries expire 2 seconds after being written, so m_6402_ must run soon after m_5573_ for the
	 * same position, or the face is lost.
	 */
	private static final Cache<BlockPos, Direction> PLACEMENT_CACHE = CacheBuilder.newBuilder().expireAfterWrite(2, TimeUnit.SECONDS).build();
	
	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		TileEntityChameleon tile = getTile(world, pos);
		
		if(tile != null)
		{
			Direction face = PLACEMENT_CACHE.getIfPresent(pos);
			// With a cached face, the cloned position is derived from pos through m_121945_ and
			// m_122424_; without one, the chameleon clones its own position.
			tile.setClonedPos(face != null ? pos.m_121945_(face.m_122424_()) : pos);
		}
	}
	
	@Override
	public BlockState rotate(BlockState state, LevelAccessor accessor, BlockPos pos, Rotation rotation)
	{
		performOperation(EnumAction.ROTATE, accessor, pos, tile ->
		{
			// The cast assumes accessor is a Level; if it is not, the resulting exception is
			// caught by performOperation and nothing is rotated.
			Level world = (Level) accessor;
			BlockState clonedState = tile.getClonedState();
			BlockPos clonedPos = tile.getClonedPos();
			BlockState result = clonedState.rotate(world, clonedPos, rotation);
			
			// Nothing is written unless rotation actually changed the cloned state.
			if (result != clonedState)
			{
				if (result != world.m_8055_(clonedPos))
				{
					// captureBlockSnapshots is switched off before m_7731_ writes the new state
					// with flag 3, and the write is skipped if the world already holds that state.
					world.captureBlockSnapshots = false;
					world.m_7731_(clonedPos, result, 3);
				}
				
				result.m_60690_(world, clonedPos, result.m_60734_(), clonedPos, false);
			}
		});
		
		// The chameleon's own state is always returned unrotated; only the cloned block is
		// changed.
		return state;
	}
	
	@Override public boolean m_7278_(BlockState state) { return false; }
	@Override public float getEnchantPowerBonus(BlockState state, LevelReader world, BlockPos pos) { return performOperation(EnumAction.ENCHANT, 0F, world, pos, tile -> tile.getClonedState().getEnchantPowerBonus(world, tile.getClonedPos())); }
	@Override public int m_7753_(BlockState state, BlockGetter world, BlockPos pos) { return performOperation(EnumAction.OPACITY, 0, world, pos, tile -> tile.getClonedState().m_60739_(world, tile.getClonedPos())); }
	/**
	 * Unlike BlockAssembler, this ticker is returned without any side check.
	 */
	@Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type) { return m_152132_(type, Roster.Tiles.CHAMELEON.get(), (level, pos, blockState, blockEntity) -> TileEntityChameleon.tick(level, pos, blockState, (TileEntityChameleon) blockEntity)); }
	
	@OnlyIn(Dist.CLIENT)
	public int getColorFor(IColored.Data data, int index)
	{
		int result = 0xffffff;
		// White 0xffffff is used when data has no world or pos, or when forwarding is refused.
		if (data.world != null && data.pos != null) result = performOperation(EnumAction.COLOR, 0xffffff, data.world, data.pos, tile -> Minecraft.m_91087_().m_91298_().m_92577_(tile.getClonedState(), data.world, tile.getClonedPos(), index));
		return result;
	}
	
	@Override
	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter world, BlockPos pos, Player player)
	{
		// AtomicReference lets the lambda below replace the stack, which a plain local variable
		// could not. It starts with super's result as the default.
		AtomicReference<ItemStack> stack = new AtomicReference<ItemStack>(super.getCloneItemStack(state, target, world, pos, player));
		
		// Forwarding is only tried when player is null or player.m_150110_().f_35937_ is false;
		// otherwise super's stack is kept.
		if (player == null || !player.m_150110_().f_35937_)
		{
			TileEntityChameleon tile = getTile(world, pos);
			if(tile != null)
			{
				BlockPos clonedPos = tile.getClonedPos();
				Vec3 hitPos = target.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82520_(clonedPos.m_123341_(), clonedPos.m_123342_(), clonedPos.m_123343_());
				// Targets that are not a BlockHitResult carry no face, so DOWN is used for the
				// rebuilt hit.
				Direction side = target instanceof BlockHitResult ? ((BlockHitResult) target).m_82434_() : Direction.DOWN;
				performOperation(EnumAction.PICK_BLOCK, tile, () -> stack.set(tile.getClonedState().getCloneItemStack(new BlockHitResult(hitPos, side, clonedPos, false), world, clonedPos, player)));
			}
		}
		
		return stack.get();
	}
}
