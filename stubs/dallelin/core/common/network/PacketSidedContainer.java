// Replacement for the dallelin core library's side-config packet: the screen's choice of the wrapper a face exposes, applied to the sender's open sided menu.
package dallelin.core.common.network;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

import dallelin.core.common.inventory.SidedContainer;

public class PacketSidedContainer extends PacketBase
{
	private final int containerId;
	private final Direction face;
	private final int index;

	public PacketSidedContainer(int containerId, Direction face, int index)
	{
		this.containerId = containerId;
		this.face = face;
		this.index = index;
	}

	public static void writeData(PacketSidedContainer packet, FriendlyByteBuf buffer)
	{
		buffer.writeInt(packet.containerId);
		buffer.writeByte(packet.face.m_122411_());
		buffer.writeByte(packet.index);
	}

	public static PacketSidedContainer readData(FriendlyByteBuf buffer)
	{
		return new PacketSidedContainer(buffer.readInt(), Direction.m_122376_(buffer.readByte()), buffer.readByte());
	}

	@Override
	public void handleClientSide(Player player)
	{
	}

	/** Sets the face's index on the sender's menu when it is still the one the screen showed, and syncs it. */
	@Override
	public void handleServerSide(Player player)
	{
		if (player.f_36096_ instanceof SidedContainer<?> menu && menu.f_38840_ == this.containerId)
		{
			menu.setFaceIndex(this.face, this.index);
			menu.m_38946_();
		}
	}
}
