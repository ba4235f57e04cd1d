// Stand-in for Minecraft's Tag: an NBT value with its type id, deep copy and binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag
{
	/** Type id: 1 byte, 2 short, 3 int, 4 long, (5 float, 6 double: not used here), 7 byte array, 8 string, 9 list, 10 compound, 11 int array. */
	byte m_7060_();

	Tag m_6426_();

	String m_7916_();

	/** Writes the payload (without the type id). */
	void write(DataOutput out) throws IOException;

	/** Reads a payload of the given type id. */
	static Tag read(byte id, DataInput in) throws IOException
	{
		switch (id)
		{
			case 1: return ByteTag.m_128266_(in.readByte());
			case 2: return ShortTag.m_129258_(in.readShort());
			case 3: return IntTag.m_128679_(in.readInt());
			case 4: return LongTag.m_128882_(in.readLong());
			case 7:
			{
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				return new ByteArrayTag(bytes);
			}
			case 8: return StringTag.m_129297_(in.readUTF());
			case 9:
			{
				byte type = in.readByte();
				int size = in.readInt();
				ListTag list = new ListTag();
				for (int i = 0; i < size; i++) list.add(read(type, in));
				return list;
			}
			case 10:
			{
				CompoundTag tag = new CompoundTag();
				for (byte type = in.readByte(); type != 0; type = in.readByte())
				{
					String key = in.readUTF();
					tag.m_128365_(key, read(type, in));
				}
				return tag;
			}
			case 11:
			{
				int[] ints = new int[in.readInt()];
				for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
				return new IntArrayTag(ints);
			}
			// Float, double and long array tags (5, 6, 12) throw here, unlike Minecraft, which
			// reads them.
			default: throw new IOException("Unknown tag type " + id);
		}
	}
}
