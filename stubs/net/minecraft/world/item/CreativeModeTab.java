// Stand-in for Minecraft's CreativeModeTab: a titled tab with an icon whose items a generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab
{
	/**
	 * What the generator is told about the player's view; the stand-in's tab shows everything.
	 */
	public static class ItemDisplayParameters
	{
	}

	public interface Output
	{
		void m_246342_(ItemStack stack);
	}

	public interface DisplayItemsGenerator
	{
		void accept(ItemDisplayParameters parameters, Output output);
	}

	private final Component title;
	private final Supplier<ItemStack> icon;
	private final DisplayItemsGenerator generator;

	public CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator)
	{
		this.title = title;
		this.icon = icon;
		this.generator = generator;
	}

	public Component getTitle()
	{
		return title;
	}

	public ItemStack getIcon()
	{
		return icon.get();
	}

	/**
	 * The items the tab shows, listed anew by its generator.
	 */
	public List<ItemStack> getDisplayItems()
	{
		List<ItemStack> items = new ArrayList<>();
		// Keeps duplicates and counts above 1, where the game's tab builder throws.
		generator.accept(new ItemDisplayParameters(), items::add);
		return items;
	}
}
