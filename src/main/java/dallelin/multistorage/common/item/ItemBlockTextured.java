package dallelin.multistorage.common.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * Item of a block made of two materials, without storage levels.
 */
public class ItemBlockTextured extends BlockItem implements ITextured
{
	/**
	 * Materials go through the static methods of ITextured; this item adds nothing to them.
	 */
	public ItemBlockTextured(Block block, Properties properties)
	{
		super(block, properties);
	}
}
