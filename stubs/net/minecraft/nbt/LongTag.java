// Stand-in for Minecraft's LongTag: an NBT long value (immutable).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag
{
	private final long value;

	private LongTag(long value) { this.value = value; }

	/**
	 * Makes a new tag on each call, while Minecraft reuses cached tags for small values.
	 */
	public static LongTag m_128882_(long value) { return new LongTag(value); }

	@Override public Number m_8103_() { return value; }
	@Override public byte m_7060_() { return 4; }
	@Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
