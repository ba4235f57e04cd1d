package dallelin.multistorage.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.common.Function;
import dallelin.core.common.IColored;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.misc.InventoryWatcher;
import dallelin.multistorage.common.tileentity.TileEntityVisualizer;

/**
 * A textured block made of frames, one per face at most. A frame on a face watches the inventory
 * on that side; its display items are seen through the opposite face, the one a player looks at.
 * Placing the item against a block frames the face toward that block. On the face a player looks
 * at: the item used on an unframed back face adds a frame there; two uses of an item within
 * DOUBLE_CLICK add it to the frame's display items; two hits within DOUBLE_CLICK clear them; a
 * sneaking use with an empty hand takes the frame off (not the last one).
 */
public class BlockVisualizer extends BlockTexturedBase
{
	/**
	 * The frame flag of each face, indexed by the face's 3D data value.
	 */
	public static final BooleanProperty[] FRAMES = new BooleanProperty[6];
	/**
	 * Milliseconds between two uses, or two hits, for them to count as one double click.
	 */
	private static final long DOUBLE_CLICK = 500L;

	static
	{
		// Property names come from the face's toString, one per direction.
		for (Direction face : Direction.values()) FRAMES[face.m_122411_()] = BooleanProperty.m_61465_(face.toString());
	}

	public BlockVisualizer()
	{
		super(getDefaultSettings());
		BlockState state = m_49966_();
		// No frames by default; placement then sets exactly one.
		for (BooleanProperty frame : FRAMES) state = state.m_61124_(frame, false);
		m_49959_(state);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.m_7926_(builder);
		builder.m_61104_(FRAMES);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state)
	{
		return new TileEntityVisualizer(pos, state);
	}

	private static TileEntityVisualizer getTile(BlockGetter world, BlockPos pos)
	{
		BlockEntity tile = world.m_7702_(pos);
		return tile instanceof TileEntityVisualizer ? (TileEntityVisualizer) tile : null;
	}

	public static boolean hasFrameOn(BlockState state, Direction face)
	{
		return state.m_60734_() instanceof BlockVisualizer && state.m_61143_(FRAMES[face.m_122411_()]);
	}

	/**
	 * An inventory stack counts for a display item of the same item and tag.
	 */
	public static boolean matchesDisplayItem(ItemStack invStack, ItemStack displayItem)
	{
		return !displayItem.m_41619_() && Function.areItemStacksEqual(invStack, displayItem);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context)
	{
		BlockState state = super.m_5573_(context);
		// The frame goes on the face toward the block clicked against.
		return state == null ? null : state.m_61124_(FRAMES[context.m_43719_().m_122424_().m_122411_()], true);
	}

	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
		TileEntityVisualizer tile = getTile(world, pos);
		if (tile != null)
		{
			// Right after placement only one face is framed, so only that face is textured.
			for (Direction face : Direction.values()) if (hasFrameOn(state, face)) tile.setTextureInfo(stack, face);
			Function.syncTile(tile);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		TileEntityVisualizer tile = getTile(world, pos);
		// PASS leaves the use to the held item.
		if (tile == null) return InteractionResult.PASS;

		// The framed face is the back of the one clicked.
		Direction face = hit.m_82434_().m_122424_();
		ItemStack stack = player.m_21120_(hand);

		if (!hasFrameOn(state, face))
		{
			// Only the visualizer item adds a frame; in creative mode it is not used up.
			if (stack.m_41720_() != Roster.Items.VISUALIZER.get()) return InteractionResult.PASS;
			Function.setBlock(world, pos, state.m_61124_(FRAMES[face.m_122411_()], true), true);
			tile.setTextureInfo(stack, face);
			Function.syncTile(tile);
			if (!player.m_150110_().f_35937_) stack.m_41774_(1);
		}
		else if (stack.m_41619_())
		{
			if (!player.m_6144_()) return InteractionResult.PASS;

			int frames = 0;
			for (Direction side : Direction.values()) if (hasFrameOn(state, side)) frames++;
			// The block always keeps at least one frame.
			if (frames < 2) return InteractionResult.PASS;

			Pair<ItemStack, ItemStack> materials = tile.getTextureItems(face);
			// The dropped item carries the removed frame's two materials in material slots 0 and
			// 1.
			ItemStack drop = ITextured.setMaterial(ITextured.setMaterial(new ItemStack(this), 0, materials.getLeft()), 1, materials.getRight());
			tile.clearTextures(face);
			Function.setBlock(world, pos, state.m_61124_(FRAMES[face.m_122411_()], false), true);
			Containers.m_18992_(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), drop);
		}
		else
		{
			// The first use only remembers the item; a second use within DOUBLE_CLICK adds it to
			// the first free display slot, unless the face shows it already.
			long now = System.currentTimeMillis();
			// Same item and tag within 500 ms. There is no side check, so each side keeps its own
			// lastUse and cachedInsertStack.
			boolean confirmed = now - tile.lastUse < DOUBLE_CLICK && tile.cachedInsertStack != null && Function.areItemStacksEqual(tile.cachedInsertStack, stack);
			tile.lastUse = now;
			// Cleared after a confirm, so a third click starts a new pair.
			tile.cachedInsertStack = confirmed ? null : stack.m_41777_();

			if (confirmed)
			{
				// Four display slots per face, so a face with value 2 uses slots 8 to 11.
				int index = face.m_122411_() * 4;
				ItemStack[] items = new ItemStack[4];
				int free = -1;

				// Walking down leaves free at the lowest empty slot. A match in any slot returns
				// before anything is added.
				for (int slot = 3; slot >= 0; slot--)
				{
					items[slot] = tile.displayItems[index + slot];
					if (Function.areItemStacksEqual(items[slot], stack)) return InteractionResult.SUCCESS;
					if (items[slot].m_41619_()) free = slot;
				}

				if (free >= 0)
				{
					items[free] = stack.m_41777_();
					// The display copy always holds a single item.
					items[free].m_41764_(1);
					tile.setDisplayItems(face, items[0], items[1], items[2], items[3]);
				}
			}
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	public void m_6256_(BlockState state, Level world, BlockPos pos, Player player)
	{
		TileEntityVisualizer tile = getTile(world, pos);
		if (tile == null) return;

		// The hit face is the one turned most toward the player's eyes; its back face is framed.
		double dx = player.m_20185_() - pos.m_123341_() - 0.5D, dy = player.m_20188_() - pos.m_123342_() - 0.5D, dz = player.m_20189_() - pos.m_123343_() - 0.5D;
		Direction hitFace = Direction.UP;
		double best = Double.NEGATIVE_INFINITY;

		for (Direction side : Direction.values())
		{
			// The largest dot product with a face's normal picks the face turned most toward the
			// player. On a tie, the earlier face in Direction.values() wins.
			double dot = dx * side.m_122429_() + dy * side.m_122430_() + dz * side.m_122431_();
			if (dot > best)
			{
				best = dot;
				hitFace = side;
			}
		}

		Direction face = hitFace.m_122424_();
		long now = System.currentTimeMillis();

		// Two hits within 500 ms on a framed back face clear its four display items.
		if (hasFrameOn(state, face) && now - tile.lastHit < DOUBLE_CLICK)
		{
			tile.setDisplayItems(face, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);
			// Resetting lastHit to 0 keeps a third hit from pairing with the second.
			now = 0L;
		}

		// Updated on every hit, even when the back face has no frame.
		tile.lastHit = now;
	}

	/**
	 * A changed block entity beside a face tells that face's watcher.
	 */
	@Override
	public void onNeighborChange(BlockState state, LevelReader world, BlockPos pos, BlockPos neighbor)
	{
		BlockEntity tile = world.m_7702_(pos);
		// Only the face whose neighbour matches is told. The tile is passed as found, including
		// null.
		for (Direction face : Direction.values()) if (pos.m_121945_(face).equals(neighbor)) InventoryWatcher.neighborChanged(tile, face);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type)
	{
		// Counting and sending labels is server work; the client gets the labels by packet.
		return world.m_5776_() ? null : m_152132_(type, Roster.Tiles.VISUALIZER.get(), (level, pos, blockState, tile) -> TileEntityVisualizer.tick(level, pos, blockState, (TileEntityVisualizer) tile));
	}

	@Override
	public int getColorFor(IColored.Data data, int index)
	{
		// Tint indices 1 to 12 are the two materials of each face, in the tile's order.
		if (index >= 1 && index <= 12 && data.world != null && data.pos != null)
		{
			TileEntityVisualizer tile = getTile(data.world, data.pos);
			// Indices 1 to 12 become tile tints 0 to 11.
			if (tile != null) return tile.getTint(index - 1);
		}

		return 0xFFFFFF;
	}
}
