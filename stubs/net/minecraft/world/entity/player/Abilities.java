// Stand-in for Minecraft's Abilities: a player's game-mode flags (only creative building is read).
package net.minecraft.world.entity.player;

public class Abilities
{
	/** Creative: builds without using items. */
	public boolean f_35937_;
}
