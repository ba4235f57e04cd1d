// Stand-in for Minecraft's MobCategory: spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory
{
	/**
	 * Minecraft has more categories than MISC.
	 */
	MISC
}
