// Stand-in for Minecraft's SoundType: the sound set of a block (sounds are not played in the stand-in).
package net.minecraft.world.level.block;

public class SoundType
{
	public static final SoundType f_56742_ = new SoundType();
	public static final SoundType f_56743_ = new SoundType();
	public static final SoundType GLASS = new SoundType();
}
