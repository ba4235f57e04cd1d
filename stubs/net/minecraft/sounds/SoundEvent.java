// Stand-in for Minecraft's SoundEvent: a named sound (no audio here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent
{
	/**
	 * The location is dropped, unlike Minecraft, which keeps it.
	 */
	public SoundEvent(ResourceLocation location)
	{ }
}
