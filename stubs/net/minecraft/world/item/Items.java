// Stand-in for Minecraft's Items: block items for the host's vanilla blocks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Items
{
	/**
	 * Gives each vanilla block registered so far (minecraft namespace, air aside) its block item,
	 * registered under the block's id.
	 */
	public static void bootstrap()
	{
		for (Map.Entry<ResourceLocation, Block> entry : new ArrayList<>(ForgeRegistries.BLOCKS.getEntries()))
		{
			Block block = entry.getValue();
			if (entry.getKey().m_135827_().equals("minecraft") && !entry.getKey().m_135815_().equals("air") && block.m_5456_() == null)
				ForgeRegistries.ITEMS.register(entry.getKey(), new BlockItem(block, new Item.Properties()));
		}
	}
}
