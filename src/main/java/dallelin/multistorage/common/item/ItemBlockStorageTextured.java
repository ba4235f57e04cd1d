package dallelin.multistorage.common.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import dallelin.multistorage.common.block.EnumStorageLevel;

/**
 * Item of a storage block made of two materials.
 */
public class ItemBlockStorageTextured extends ItemBlockStorage implements ITextured
{
	public ItemBlockStorageTextured(Block block, Properties properties)
	{
		super(block, properties);
	}

	/**
	 * One item of the block with the two materials and the storage level.
	 */
	public static ItemStack createStack(Block block, ItemStack material1, ItemStack material2, EnumStorageLevel level)
	{
		ItemStack stack = new ItemStack(block);
		ITextured.setMaterial(stack, 0, material1);
		ITextured.setMaterial(stack, 1, material2);
		// The level is set last; when it is NORMAL, stored materials keep the tag from being
		// dropped.
		return setStorageLevel(stack, level);
	}
}
