/*
 * Carries a block position and a byte offset from client to server so the server can set which
 * position a chameleon tile clones. The server applies it only when the block entity at the
 * position is a chameleon tile whose container the sending player has open, then resyncs that
 * tile. The client handler does nothing.
 */
package dallelin.multistorage.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

import dallelin.core.common.Function;
import dallelin.core.common.network.PacketBase;
import dallelin.multistorage.common.inventory.ContainerChameleon;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;

public class PacketChameleon extends PacketBase
{
	private final BlockPos posTile;
	private final byte[] posShift;
	
	public PacketChameleon(BlockPos posTile, byte[] posShift)
	{
		this.posTile = posTile;
		this.posShift = posShift;
	}
	
	public static void writeData(PacketChameleon packet, FriendlyByteBuf buffer)
	{
		buffer.m_130064_(packet.posTile);
		buffer.m_130087_(packet.posShift);
	}
	
	public static PacketChameleon readData(FriendlyByteBuf buffer)
	{
		// Reads the position first and the byte array second, matching writeData.
		return new PacketChameleon(buffer.m_130135_(), buffer.m_130052_());
	}
	
	@Override
	public void handleClientSide(Player player) 
	{
	}
	
	@Override
	public void handleServerSide(Player player)
	{
		// Guards the indexing of elements 0 to 2 against a missing or short array; bytes beyond
		// the third are ignored.
		if (this.posShift == null || this.posShift.length < 3)
			return;
		
		BlockEntity tileEntity = player.m_9236_().m_7702_(this.posTile);
		// The open-container check ties the change to the player using this exact tile; each
		// offset component is a signed byte, so it ranges from -128 to 127.
		if (tileEntity instanceof TileEntityChameleon && player.f_36096_ instanceof ContainerChameleon && ((ContainerChameleon) player.f_36096_).getTile() == tileEntity)
		{
			((TileEntityChameleon) tileEntity).setClonedPos(this.posTile.m_7918_(this.posShift[0], this.posShift[1], this.posShift[2]));
			Function.syncTile(tileEntity);
		}
	}
}
