// Stand-in for Minecraft's SoundEvents: the sounds the mod plays (no audio here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents
{
	public static final SoundEvent f_11747_ = new SoundEvent(new ResourceLocation("block.chest.close"));
	public static final SoundEvent f_11749_ = new SoundEvent(new ResourceLocation("block.chest.open"));
	public static final SoundEvent f_12019_ = new SoundEvent(new ResourceLocation("entity.item.pickup"));
}
