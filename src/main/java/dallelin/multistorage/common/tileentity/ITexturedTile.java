/*
 * Declares block entities that report the item stacks they are textured with.
 */
package dallelin.multistorage.common.tileentity;

import net.minecraft.world.item.ItemStack;

public interface ITexturedTile
{
	public ItemStack[] getMaterials();
}
