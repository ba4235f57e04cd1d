// Stand-in for Minecraft's ShortTag: an NBT short value (immutable).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag
{
	private final short value;

	private ShortTag(short value) { this.value = value; }

	/**
	 * Makes a new tag on each call, while Minecraft reuses cached tags for small values.
	 */
	public static ShortTag m_129258_(short value) { return new ShortTag(value); }

	@Override public Number m_8103_() { return value; }
	@Override public byte m_7060_() { return 2; }
	@Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
}
