// Stand-in for Minecraft's Item: an item kind with its properties and the use hooks the mod overrides.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike
{
	private final int maxStackSize;

	public Item(Item.Properties properties)
	{
		this.maxStackSize = properties.maxStackSize;
	}

	@Override
	public Item m_5456_() { return this; }

	public int m_41459_() { return maxStackSize; }

	/** Forge's stack-aware max stack size. */
	public int getMaxStackSize(ItemStack stack) { return m_41459_(); }

	/** "item.namespace.path" from the registry name. */
	public String m_5524_()
	{
		ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
		return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
	}

	public String m_5671_(ItemStack stack) { return m_5524_(); }

	public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

	/** Use on a block; PASS means not handled. */
	public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

	/** Forge: whether sneaking still lets the clicked block's use run first. */
	public boolean doesSneakBypassUse(ItemStack stack, net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, Player player)
	{ return false; }

	@Override
	public String toString()
	{
		ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
		return key == null ? getClass().getSimpleName() : key.m_135815_();
	}

	public static class Properties
	{
		int maxStackSize = 64;

		public Properties m_41487_(int size)
		{
			this.maxStackSize = size;
			return this;
		}
	}
}
