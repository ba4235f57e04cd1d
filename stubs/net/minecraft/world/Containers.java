// Stand-in for Minecraft's Containers: drops stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers
{
	/** Spawns the stack (in pieces of at most its max size) near the given corner; the stack is emptied. */
	public static void m_18992_(Level level, double x, double y, double z, ItemStack stack)
	{
		while (!stack.m_41619_())
		{
			// Minecraft splits stacks into random small counts with random offsets and speed.
			ItemEntity entity = new ItemEntity(level, x + 0.5D, y + 0.5D, z + 0.5D, stack.m_41620_(stack.m_41741_()));
			level.m_7967_(entity);
		}
	}
}
