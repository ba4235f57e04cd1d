// Stand-in for Forge's Tags: the common tags the mod reads; storage blocks hold the host's vanilla storage blocks.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class Tags
{
	public static class Blocks
	{
		public static final TagKey<Block> STORAGE_BLOCKS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "storage_blocks"));

		static
		{
			// Holds only redstone; Forge fills it from data.
			STORAGE_BLOCKS.members.add(net.minecraft.world.level.block.Blocks.REDSTONE_BLOCK);
		}
	}

	public static class Items
	{
		/** Copied from the block tag: the items of the storage blocks. */
		public static final TagKey<Item> STORAGE_BLOCKS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "storage_blocks"));

		static
		{
			STORAGE_BLOCKS.copiedFrom = Blocks.STORAGE_BLOCKS;
		}
	}
}
