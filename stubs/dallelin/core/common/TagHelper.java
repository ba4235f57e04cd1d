// Replacement for the dallelin core library's TagHelper: item tag membership.
package dallelin.core.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TagHelper
{
	/** Whether the stack's item is in the item tag; false for an empty stack. */
	public static boolean isItemInTag(ItemStack stack, TagKey<Item> tag)
	{
		return stack != null && !stack.m_41619_() && stack.m_204117_(tag);
	}
}
