// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth
{
	public static int m_14045_(int value, int min, int max)
	{ return value < min ? min : Math.min(value, max); }

	public static float m_14036_(float value, float min, float max)
	{ return value < min ? min : Math.min(value, max); }

	/** Linear interpolation from start to end by delta. */
	public static float m_14179_(float delta, float start, float end)
	{ return start + delta * (end - start); }

}
