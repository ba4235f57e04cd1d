// Stand-in for Minecraft's CompoundTag: a keyed NBT map with typed getters that default when absent or of another type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag
{
	/**
	 * The map keeps insertion order, so writes and prints follow put order, while Minecraft backs
	 * the tag with a HashMap.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public boolean m_128456_() { return tags.isEmpty(); }
	public boolean m_128441_(String key) { return tags.containsKey(key); }
	public Tag m_128423_(String key) { return tags.get(key); }
	public void m_128473_(String key) { tags.remove(key); }

	/** Type id of the entry, 0 when absent. */
	public byte m_128435_(String key)
	{
		Tag tag = tags.get(key);
		return tag == null ? 0 : tag.m_7060_();
	}

	/** Whether the key holds the given type; 99 matches any number. */
	public boolean m_128425_(String key, int type)
	{
		int id = m_128435_(key);
		return id == type || (type == 99 && id >= 1 && id <= 6);
	}

	public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
	public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }
	public void m_128376_(String key, short value) { tags.put(key, ShortTag.m_129258_(value)); }
	public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }
	public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }
	public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
	public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }
	public void m_128382_(String key, byte[] value) { tags.put(key, new ByteArrayTag(value)); }
	public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

	/** A UUID is stored as four ints. */
	public void m_128362_(String key, UUID id)
	{
		long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
		m_128385_(key, new int[] { (int) (most >> 32), (int) most, (int) (least >> 32), (int) least });
	}

	/**
	 * An absent or non-array entry fails here as a length-0 array with the length message, while
	 * Minecraft's check reports the wrong tag type instead.
	 */
	public UUID m_128342_(String key)
	{
		int[] v = m_128465_(key);
		if (v.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + v.length);
		return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
	}

	private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

	public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }
	public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7053_(); }
	public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }
	public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }
	public boolean m_128471_(String key) { return m_128445_(key) != 0; }

	public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
	public byte[] m_128463_(String key) { return tags.get(key) instanceof ByteArrayTag t ? t.m_128227_() : new byte[0]; }
	public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag t ? t.m_128648_() : new int[0]; }
	public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

	/** The list under the key when its elements have the given type (or it is empty), else a new empty list. */
	public ListTag m_128437_(String key, int type)
	{
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) return list;
		return new ListTag();
	}

	/** Deep-merges the other tag's entries into this one. */
	public CompoundTag m_128391_(CompoundTag other)
	{
		for (Map.Entry<String, Tag> e : other.tags.entrySet())
		{
			if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
			else tags.put(e.getKey(), e.getValue().m_6426_());
		}
		return this;
	}

	@Override public byte m_7060_() { return 10; }

	@Override
	public CompoundTag m_6426_()
	{
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
		return copy;
	}

	@Override
	public void write(DataOutput out) throws IOException
	{
		for (Map.Entry<String, Tag> e : tags.entrySet())
		{
			out.writeByte(e.getValue().m_7060_());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(0);
	}

	/**
	 * Prints in Map.toString form such as {a=1}, while Minecraft prints SNBT such as {a:1b}.
	 */
	@Override public String m_7916_() { return tags.toString(); }
	@Override public String toString() { return m_7916_(); }
	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
}
