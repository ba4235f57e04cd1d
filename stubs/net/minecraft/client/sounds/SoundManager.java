// Stand-in for Minecraft's SoundManager: there is no sound; it only exists to be handed around.
package net.minecraft.client.sounds;

public class SoundManager
{
}
