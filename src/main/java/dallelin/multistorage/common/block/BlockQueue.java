/*
 * Placement runs in two steps: the placement state first takes the storage level from the held
 * item, then the placement callback gives the new tile the stack's materials and syncs it. Opening
 * happens on the server only, sending the block position with the menu. Neighbor updates pass the
 * redstone state to the tile, and picking the block rebuilds a textured item from the tile's two
 * texture items and the state's level. Tint indices 1 and 2 come from the tile; everything else
 * stays white.
 */
package dallelin.multistorage.common.block;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.BlockHitResult;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.common.Function;
import dallelin.core.common.IColored;
import dallelin.multistorage.common.inventory.ContainerProviders;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

/**
 * Storage block holding a queue of stacks; its faces' automation modes live in the tile.
 */
public class BlockQueue extends BlockStorageBase
{
	public BlockQueue()
	{
		super(BlockStorageBase.getDefaultSettings());
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new TileEntityQueue(pos, state);
	}

	private TileEntityQueue getTile(BlockGetter world, BlockPos pos)
	{
		// Null when no block entity or one of another type is there; every caller checks for it.
		BlockEntity tile = world.m_7702_(pos);
		return tile instanceof TileEntityQueue ? (TileEntityQueue) tile : null;
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		// The client returns SUCCESS without opening anything; the server opens the menu.
		if (!world.m_5776_())
		{
			TileEntityQueue tile = getTile(world, pos);
			// The position goes along with the menu so the client side can find the same tile.
			if (tile != null) ((ServerPlayer) player).openMenu(new ContainerProviders.Queue(tile), pos);
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context)
	{
		// Runs before the placement callback, so the level is already in the state when the tile
		// gets its materials.
		BlockState state = super.m_5573_(context);
		if (state == null) return null;
		ItemStack stack = context.m_43722_();
		// An empty stack or an item that is not an ItemBlockStorage gives NORMAL; otherwise the
		// item's own level carries over.
		return state.m_61124_(LEVEL, stack.m_41619_() || !(stack.m_41720_() instanceof ItemBlockStorage) ? EnumStorageLevel.NORMAL : ItemBlockStorage.getStorageLevel(stack));
	}

	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		TileEntityQueue tile = getTile(world, pos);
		if (tile != null)
		{
			tile.setTextureInfo(stack);
			Function.syncTile(tile);
		}
	}

	/**
	 * The out single and out stack faces give out on a rising redstone signal.
	 */
	@Override
	public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving)
	{
		super.m_6861_(state, world, pos, block, fromPos, isMoving);
		TileEntityQueue tile = getTile(world, pos);
		// The flag is passed on every neighbor change, powered or not, so the tile sees the signal
		// both go up and go down.
		if (tile != null) tile.setPowered(world.m_276867_(pos));
	}

	@Override
	public ItemStack m_7397_(BlockGetter world, BlockPos pos, BlockState state)
	{
		TileEntityQueue tile = getTile(world, pos);
		if (tile == null) return ItemStack.f_41583_;
		Pair<ItemStack, ItemStack> textureItems = tile.getTextureItems();
		// The left and right texture items become the new stack's two materials.
		return ItemBlockStorageTextured.createStack(this, textureItems.getLeft(), textureItems.getRight(), state.m_61143_(LEVEL));
	}

	@Override
	public int getColorFor(IColored.Data data, int index)
	{
		// Item tints carry no world or position, so items fall through to white; for a placed
		// block, index 2 reads tile.getTint(1).
		if ((index == 1 || index == 2) && data.world != null && data.pos != null)
		{
			TileEntityQueue tile = getTile(data.world, data.pos);
			if (tile != null) return tile.getTint(index - 1);
		}

		return 0xFFFFFF;
	}
}
