// Replacement for the dallelin core library's CreativeTabHelper: builds a mod's creative tab from its item register.
package dallelin.core.common;

import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

public class CreativeTabHelper
{
	/**
	 * A tab titled "itemGroup.<modId>", with the icon and the items the generator lists.
	 */
	public static CreativeModeTab create(String modId, Supplier<ItemStack> icon, CreativeModeTab.DisplayItemsGenerator generator)
	{
		return new CreativeModeTab(Component.m_237115_("itemGroup." + modId), icon, generator);
	}

	public static ItemStack getIcon(RegistryObject<? extends Item> item)
	{
		return new ItemStack(item.get());
	}

	/**
	 * Lists every item of the register, in registration order.
	 */
	public static void addItems(CreativeModeTab.Output entries, CreativeModeTab.ItemDisplayParameters context, Collection<RegistryObject<Item>> items)
	{
		for (RegistryObject<Item> item : items)
			entries.m_246342_(new ItemStack(item.get()));
	}
}
