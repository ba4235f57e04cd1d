// Stand-in for Minecraft's FormattedCharSequence: text laid out for drawing; here it just holds the plain string.
package net.minecraft.util;

public interface FormattedCharSequence
{
	/** The plain text (stand-in internal). */
	String text();
}
