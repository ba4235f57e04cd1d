/*
 * Declares block entities that expose textured materials and can add extra drops.
 */
package dallelin.multistorage.common.tileentity;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IStorageBase extends ITexturedTile
{
	public void addExtraDrops(List<ItemStack> items);
}
