// Replacement for the dallelin core library's PacketPipeline: a mod's network channel; packets are encoded, decoded and handled in-process.
package dallelin.core.common.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class PacketPipeline
{
	private record Codec<T extends PacketBase>(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder)
	{
	}

	private static final Map<String, PacketPipeline> CHANNELS = new LinkedHashMap<>();

	private final String channel;
	private final int version;
	private final List<Codec<?>> codecs = new ArrayList<>();

	/**
	 * Opens the channel named after the mod and registers its packets.
	 */
	protected PacketPipeline(String modId, int version)
	{
		this.channel = modId;
		this.version = version;
		registerCorePackets();
		registerPackets();
		CHANNELS.put(modId, this);
	}

	public abstract void registerPackets();

	/**
	 * The core library's own packets, carried on every mod's channel before the mod's packets.
	 */
	private void registerCorePackets()
	{
		register(PacketSidedContainer.class, PacketSidedContainer::writeData, PacketSidedContainer::readData);
	}

	/**
	 * Sends a packet of the core library to the server through the first channel carrying it.
	 */
	public static void sendCorePacketToServer(PacketBase packet)
	{
		for (PacketPipeline channel : CHANNELS.values())
		{
			if (channel.getPacketTypes().contains(packet.getClass()))
			{
				channel.sendPacketToServer(packet);
				return;
			}
		}

		throw new IllegalStateException("No channel carries " + packet.getClass().getName());
	}

	/**
	 * Adds a packet type; its index in the order of registration is written before its data.
	 */
	protected <T extends PacketBase> void register(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder)
	{
		if (codecs.size() > 255) throw new IllegalStateException("Too many packets on channel " + channel);
		codecs.add(new Codec<>(type, encoder, decoder));
	}

	/**
	 * The open channels by name (host side).
	 */
	public static Map<String, PacketPipeline> getChannels()
	{
		return Collections.unmodifiableMap(CHANNELS);
	}

	public int getVersion()
	{
		return version;
	}

	public List<Class<? extends PacketBase>> getPacketTypes()
	{
		List<Class<? extends PacketBase>> types = new ArrayList<>();
		codecs.forEach(codec -> types.add(codec.type()));
		return types;
	}

	public void sendPacketToServer(PacketBase packet)
	{
		Player sender = Minecraft.m_91087_().f_91074_;
		transfer(packet).handleServerSide(sender);
	}

	/**
	 * Delivers to the client of that player; in this host only the player joined to Minecraft has
	 * one.
	 */
	public void sendPacketToPlayer(PacketBase packet, ServerPlayer player)
	{
		Player client = Minecraft.m_91087_().f_91074_;
		if (client != null && client == player) transfer(packet).handleClientSide(client);
	}

	public void sendPacketToList(PacketBase packet, List<ServerPlayer> players)
	{
		for (ServerPlayer player : players)
			sendPacketToPlayer(packet, player);
	}

	/**
	 * Delivers to the client whose player is within range of the position; the host has one world.
	 */
	public void sendPacketToAllAround(PacketBase packet, DimensionType dimension, BlockPos pos, double range)
	{
		Player client = Minecraft.m_91087_().f_91074_;
		if (client == null) return;

		double dx = client.m_20185_() - (pos.m_123341_() + 0.5D);
		double dy = client.m_20186_() - (pos.m_123342_() + 0.5D);
		double dz = client.m_20189_() - (pos.m_123343_() + 0.5D);
		if (dx * dx + dy * dy + dz * dz <= range * range) transfer(packet).handleClientSide(client);
	}

	/**
	 * Encodes the packet with its registered codec and decodes it back, as the wire would.
	 */
	@SuppressWarnings("unchecked")
	private <T extends PacketBase> PacketBase transfer(T packet)
	{
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());

		for (int i = 0; i < codecs.size(); i++)
		{
			if (codecs.get(i).type() == packet.getClass())
			{
				buffer.writeByte(i);
				((Codec<T>) codecs.get(i)).encoder().accept(packet, buffer);
				return codecs.get(buffer.readUnsignedByte()).decoder().apply(buffer);
			}
		}

		throw new IllegalArgumentException("Packet not registered on channel " + channel + ": " + packet.getClass().getName());
	}
}
