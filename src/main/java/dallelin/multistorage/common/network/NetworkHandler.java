/*
 * Holds one pipeline in a static field and offers static helpers that forward a packet to the
 * server, to one player, to a list of players or to players near a position. initialise has to run
 * before any send helper, because until then the field is null and every helper throws a
 * NullPointerException.
 */
package dallelin.multistorage.common.network;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.dimension.DimensionType;

import dallelin.core.common.network.PacketBase;
import dallelin.core.common.network.PacketPipeline;

public class NetworkHandler extends PacketPipeline
{
	public static void initialise(String modId)
	{	// startup
		// Protocol version 1 is handed to the pipeline, and a second call replaces the earlier
		// instance.
		INSTANCE = new NetworkHandler(modId, 1);
	}
	
	private static NetworkHandler INSTANCE;
	
	
	private NetworkHandler(String modId, int version)
	{ // construct
		super(modId, version);
	}
	
	@Override
	public void registerPackets()
	{	// register network packets
		// Each packet class is paired with its static writer and reader, and each reader must read
		// fields in the same order its writer wrote them.
		register(PacketChameleon.class, PacketChameleon::writeData, PacketChameleon::readData);
		register(PacketQueueChestOrder.class, PacketQueueChestOrder::writeData, PacketQueueChestOrder::readData);
		register(PacketQueueChestSync.class, PacketQueueChestSync::writeData, PacketQueueChestSync::readData);
		register(PacketVisualizer.class, PacketVisualizer::writeData, PacketVisualizer::readData);
	}
	
	public static void sendToServer(PacketBase packet)
	{
		INSTANCE.sendPacketToServer(packet);
	}
	
	public static void sendToPlayer(PacketBase packet, ServerPlayer player)
	{
		INSTANCE.sendPacketToPlayer(packet, player);
	}
	
	public static void sendToList(PacketBase packet, List<ServerPlayer> players)
	{
		INSTANCE.sendPacketToList(packet, players);
	}
	
	public static void sendToPoint(PacketBase packet, DimensionType dimension, BlockPos pos, double range)
	{
		INSTANCE.sendPacketToAllAround(packet, dimension, pos, range);
	}
}
