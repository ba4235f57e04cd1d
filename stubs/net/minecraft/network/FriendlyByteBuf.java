// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer (sharing the wrapped buffer's memory) with the game's read/write helpers.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf
{
	public FriendlyByteBuf(ByteBuf source)
	{ super(source); }

	public FriendlyByteBuf m_130130_(int value)
	{
		while ((value & -128) != 0)
		{
			writeByte(value & 127 | 128);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int m_130242_()
	{
		int value = 0, shift = 0;
		byte b;
		do
		{
			b = readByte();
			value |= (b & 127) << shift;
			shift += 7;
			if (shift > 35) throw new RuntimeException("VarInt too big");
		}
		while ((b & 128) != 0);
		return value;
	}

	public FriendlyByteBuf m_130064_(BlockPos pos)
	{
		writeLong(pos.m_121878_());
		return this;
	}

	public BlockPos m_130135_()
	{ return BlockPos.m_122022_(readLong()); }

	public FriendlyByteBuf m_130070_(String text)
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		m_130130_(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public String m_130277_()
	{ return m_130136_(32767); }

	public String m_130136_(int maxLength)
	{
		int length = m_130242_();
		// Minecraft also rejects negative lengths and decoded strings longer than maxLength; this
		// stub does not.
		if (length > maxLength * 4) throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed");
		byte[] bytes = new byte[length];
		readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public FriendlyByteBuf m_130077_(UUID id)
	{
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
		return this;
	}

	public UUID m_130259_()
	{ return new UUID(readLong(), readLong()); }

	public FriendlyByteBuf m_130087_(byte[] bytes)
	{
		m_130130_(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public byte[] m_130052_()
	{
		byte[] bytes = new byte[m_130242_()];
		readBytes(bytes);
		return bytes;
	}

	/** Writes a compound (or a single 0 byte for null) in NBT's binary form. */
	public FriendlyByteBuf m_130079_(CompoundTag tag)
	{
		if (tag == null)
		{
			writeByte(0);
			return this;
		}
		try (ByteBufOutputStream out = new ByteBufOutputStream(this))
		{
			out.writeByte(10);
			tag.write(out);
		}
		catch (IOException e)
		{ throw new UncheckedIOException(e); }
		return this;
	}

	public CompoundTag m_130260_()
	{
		// No size limit applies here, unlike Minecraft, which caps the NBT it reads from a buffer.
		try (ByteBufInputStream in = new ByteBufInputStream(this))
		{
			byte type = in.readByte();
			if (type == 0) return null;
			return (CompoundTag) Tag.read(type, in);
		}
		catch (IOException e)
		{ throw new UncheckedIOException(e); }
	}

	/** An item stack: a presence flag, then its saved compound (item id, count, tag). */
	public FriendlyByteBuf m_130055_(ItemStack stack)
	{
		if (stack.m_41619_()) writeBoolean(false);
		else
		{
			writeBoolean(true);
			// The whole saved compound is written, where Minecraft writes the item's registry id,
			// a count byte and the tag.
			m_130079_(stack.m_41739_(new CompoundTag()));
		}
		return this;
	}

	public ItemStack m_130267_()
	{ return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
}
