// Stand-in for Minecraft's ItemColors: the tint handlers registered per item.
package net.minecraft.client.color.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ItemColors
{
	private final Map<Item, ItemColor> handlers = new LinkedHashMap<>();

	public void m_92689_(ItemColor handler, ItemLike... items)
	{
		for (ItemLike item : items) handlers.put(item.m_5456_(), handler);
	}

	/** The registered handlers by item. */
	public Map<Item, ItemColor> getHandlers()
	{
		return Collections.unmodifiableMap(handlers);
	}
}
