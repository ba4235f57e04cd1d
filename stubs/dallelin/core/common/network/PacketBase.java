// Replacement for the dallelin core library's PacketBase: a packet handled on the side it arrives at.
package dallelin.core.common.network;

import net.minecraft.world.entity.player.Player;

public abstract class PacketBase
{
	/**
	 * Runs on the client that received the packet; the player is the client's own.
	 */
	public abstract void handleClientSide(Player player);

	/**
	 * Runs on the server; the player is the one who sent the packet.
	 */
	public abstract void handleServerSide(Player player);
}
