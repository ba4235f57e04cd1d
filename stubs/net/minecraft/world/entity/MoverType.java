// Stand-in for Minecraft's MoverType: what causes an entity's move.
package net.minecraft.world.entity;

public enum MoverType
{
	/**
	 * Minecraft has more mover types than SELF.
	 */
	SELF
}
