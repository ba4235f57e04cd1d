// Replacement for the dallelin core library's ToolHelper: tells the tools the mods act on.
package dallelin.core.common;

import net.minecraft.world.item.ItemStack;

import dallelin.core.common.item.ItemWrench;

public class ToolHelper
{
	public static boolean isWrench(ItemStack stack)
	{
		return !stack.m_41619_() && stack.m_41720_() instanceof ItemWrench;
	}
}
