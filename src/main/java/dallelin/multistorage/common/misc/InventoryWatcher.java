package dallelin.multistorage.common.misc;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * Runs a tile's callback when the inventory beside one of its faces changes. The watching block
 * hears of the change through its neighbour notification and passes it on with neighborChanged.
 */
public class InventoryWatcher
{
	/**
	 * Per watching tile, one callback per face (indexed by the face's 3D data value); the weak
	 * keys let removed tiles go.
	 */
	private static final Map<BlockEntity, Runnable[]> WATCHERS = new WeakHashMap<>();

	public static void startWatching(BlockEntity tile, Direction face, Runnable callback)
	{
		// A new tile gets room for all six faces; a second callback on the same face replaces the
		// first.
		WATCHERS.computeIfAbsent(tile, key -> new Runnable[6])[face.m_122411_()] = callback;
	}

	public static void stopWatching(BlockEntity tile, Direction face, Runnable callback)
	{
		Runnable[] callbacks = WATCHERS.get(tile);
		// Clears only while this very callback is registered, so an older owner cannot remove a
		// newer one's. The array stays even when every entry is null.
		if (callbacks != null && callbacks[face.m_122411_()] == callback) callbacks[face.m_122411_()] = null;
	}

	/**
	 * Called when the block entity beside the tile's face changed; runs the face's callback if
	 * that face is watched.
	 */
	public static void neighborChanged(BlockEntity tile, Direction face)
	{
		Runnable[] callbacks = WATCHERS.get(tile);
		// Unknown tiles and unwatched faces do nothing.
		if (callbacks != null && callbacks[face.m_122411_()] != null) callbacks[face.m_122411_()].run();
	}

	/**
	 * True for a block entity that offers an item handler on some side, or is a plain container.
	 */
	public static boolean isInventory(BlockEntity tile)
	{
		if (tile == null) return false;
		if (tile instanceof Container) return true;
		// The null side asks for the tile's unsided handler before each face is tried.
		if (tile.getCapability(ForgeCapabilities.ITEM_HANDLER, null).isPresent()) return true;
		// Some tiles offer a handler only on certain faces.
		for (Direction side : Direction.values()) if (tile.getCapability(ForgeCapabilities.ITEM_HANDLER, side).isPresent()) return true;
		return false;
	}

	/**
	 * The item handler the tile offers on the side, a container's own wrapper, or null.
	 */
	public static IItemHandler getInventory(BlockEntity tile, Direction side)
	{
		// Unlike isInventory, the tile must not be null. The side's handler comes first; a
		// container is wrapped only when it offers none there.
		IItemHandler handler = tile.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
		if (handler == null && tile instanceof Container) handler = new InvWrapper((Container) tile);
		return handler;
	}
}
