// Stand-in for Minecraft's IntTag: an NBT int value (immutable).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag
{
	private final int value;

	private IntTag(int value) { this.value = value; }

	/**
	 * Makes a new tag on each call, while Minecraft reuses cached tags for small values.
	 */
	public static IntTag m_128679_(int value) { return new IntTag(value); }

	@Override public Number m_8103_() { return value; }
	@Override public byte m_7060_() { return 3; }
	@Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
