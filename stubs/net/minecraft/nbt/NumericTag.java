// Stand-in for Minecraft's NumericTag: an NBT number readable as any numeric type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag
{
	public abstract Number m_8103_();

	public byte m_7063_() { return m_8103_().byteValue(); }
	public short m_7053_() { return m_8103_().shortValue(); }
	public int m_7047_() { return m_8103_().intValue(); }
	public long m_7046_() { return m_8103_().longValue(); }

	@Override
	public Tag m_6426_() { return this; }

	/**
	 * There is no type suffix here, while Minecraft's SNBT form writes 5b, 5s and 5L.
	 */
	@Override
	public String m_7916_() { return String.valueOf(m_8103_()); }

	@Override
	public String toString() { return m_7916_(); }

	@Override
	public boolean equals(Object o)
	{ return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_()); }

	@Override
	public int hashCode() { return m_8103_().hashCode(); }
}
