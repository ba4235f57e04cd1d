// Stand-in for Minecraft's ClickType: the kinds of slot click a menu handles.
package net.minecraft.world.inventory;

public enum ClickType
{
	/**
	 * Minecraft also has PICKUP_ALL.
	 */
	PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT
}
