/*
 * Pushes a queue tile's item list from server to client: writeData sends the position, the array
 * length and each stack in order, and readData rebuilds an array of that length. On the client the
 * list replaces the tile's queue list when the block entity at the position is a queue tile. The
 * server handler does nothing.
 */
package dallelin.multistorage.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import dallelin.core.common.network.PacketBase;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

public class PacketQueueChestSync extends PacketBase
{
	private final BlockPos pos;
	private final ItemStack[] list;
	
	public PacketQueueChestSync(BlockPos pos, ItemStack[] list)
	{
		this.pos = pos;
		this.list = list;
	}
	
	public static void writeData(PacketQueueChestSync packet, FriendlyByteBuf buffer)
	{
		buffer.m_130064_(packet.pos);
		// The length goes before the stacks so readData knows how many to read; an empty array
		// sends only the position and a zero.
		buffer.m_130130_(packet.list.length);
		
		for (ItemStack stack : packet.list)
			buffer.m_130055_(stack);
	}
	
	public static PacketQueueChestSync readData(FriendlyByteBuf buffer)
	{
		BlockPos pos = buffer.m_130135_();
		int length = buffer.m_130242_();
		ItemStack[] list = new ItemStack[length];
		
		for (int i = 0; i < length; i++)
			list[i] = buffer.m_130267_();
		
		return new PacketQueueChestSync(pos, list);
	}
	
	@Override
	public void handleClientSide(Player player)
	{
		TileEntityQueue tile = null;
		// Any other block entity type throws on the cast and is caught, leaving tile null so the
		// list is ignored.
		try { tile = (TileEntityQueue) player.m_9236_().m_7702_(this.pos); }
		catch (Exception e) { }
		
		if (tile != null)
			tile.getInventoryQueue().setQueueList(this.list);
	}
	
	@Override
	public void handleServerSide(Player player)
	{
	}
}
