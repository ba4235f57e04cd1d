// Stand-in for Minecraft's ListTag: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag
{
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	/** Element type id (0 while empty and untyped). */
	public int m_7264_() { return type; }

	private void check(Tag tag)
	{
		// An end tag gets its own message here, while Minecraft rejects it with the same "Trying
		// to add" message as a type mismatch.
		if (tag.m_7060_() == 0) throw new UnsupportedOperationException("Can't add an end tag to a list");
		if (type == 0) type = tag.m_7060_();
		else if (type != tag.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
	}

	@Override public Tag get(int i) { return list.get(i); }
	@Override public int size() { return list.size(); }

	@Override
	public Tag set(int i, Tag tag)
	{
		check(tag);
		return list.set(i, tag);
	}

	@Override
	public void add(int i, Tag tag)
	{
		check(tag);
		list.add(i, tag);
	}

	@Override
	public Tag remove(int i)
	{
		Tag old = list.remove(i);
		if (list.isEmpty()) type = 0;
		return old;
	}

	public CompoundTag m_128728_(int i)
	{ return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

	@Override public byte m_7060_() { return 9; }

	@Override
	public ListTag m_6426_()
	{
		ListTag copy = new ListTag();
		for (Tag tag : list) copy.add(tag.m_6426_());
		return copy;
	}

	/**
	 * Prints in Java list form here, while Minecraft prints SNBT.
	 */
	@Override public String m_7916_() { return list.toString(); }
	@Override public String toString() { return m_7916_(); }

	@Override
	public void write(DataOutput out) throws IOException
	{
		out.writeByte(type);
		out.writeInt(list.size());
		for (Tag tag : list) tag.write(out);
	}
}
