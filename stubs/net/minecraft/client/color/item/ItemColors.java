// Stand-in for Minecraft's ItemColors: the tint handlers registered per item; asks the item's handler for a tint.
package net.minecraft.client.color.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors
{
	private final Map<Item, ItemColor> handlers = new LinkedHashMap<>();

	public void register(ItemColor handler, ItemLike... items)
	{
		for (ItemLike item : items) handlers.put(item.m_5456_(), handler);
	}

	/** The tint of the stack for the tint index, from its item's handler; -1 (no tint) without one. */
	public int getColor(ItemStack stack, int tintIndex)
	{
		ItemColor handler = handlers.get(stack.m_41720_());
		return handler == null ? -1 : handler.getColor(stack, tintIndex);
	}

	/** The registered handlers by item. */
	public Map<Item, ItemColor> getHandlers()
	{
		return Collections.unmodifiableMap(handlers);
	}
}
