/*
 * Sends a queue chest's insert-at-head flag from client to server. The server stores the flag in
 * the tile and resyncs it only if the block entity at the position is a queue tile whose container
 * the sender has open. The client handler does nothing.
 */
package dallelin.multistorage.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

import dallelin.core.common.Function;
import dallelin.core.common.network.PacketBase;
import dallelin.multistorage.common.inventory.ContainerQueue;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

public class PacketQueueChestOrder extends PacketBase
{
	private final BlockPos pos;
	private final boolean insertHead;
	
	public PacketQueueChestOrder(BlockPos pos, boolean insertHead)
	{
		this.pos = pos;
		this.insertHead = insertHead;
	}
	
	public static void writeData(PacketQueueChestOrder packet, FriendlyByteBuf buffer)
	{
		buffer.m_130064_(packet.pos);
		buffer.writeBoolean(packet.insertHead);
	}
	
	public static PacketQueueChestOrder readData(FriendlyByteBuf buffer)
	{
		return new PacketQueueChestOrder(buffer.m_130135_(), buffer.readBoolean());
	}
	
	@Override
	public void handleClientSide(Player player)
	{
	}
	
	@Override
	public void handleServerSide(Player player)
	{
		TileEntityQueue tile = null;
		// A block entity of another type makes the cast throw, and the catch leaves tile null so
		// the packet is dropped.
		try { tile = (TileEntityQueue) player.m_9236_().m_7702_(this.pos); }
		catch (Exception e) { }
		
		// Matching the open container's tile restricts the change to the player actually using
		// this chest.
		if (tile != null && player.f_36096_ instanceof ContainerQueue && ((ContainerQueue) player.f_36096_).getTile() == tile)
		{
			tile.insertHead = this.insertHead;
			Function.syncTile(tile);
		}
	}
}
