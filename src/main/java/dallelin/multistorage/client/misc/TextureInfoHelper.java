package dallelin.multistorage.client.misc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import dallelin.multistorage.common.tileentity.ITexturedTile;

public class TextureInfoHelper
{
	/**
	 * One line per material the tile is textured with, naming it; none for an untextured tile.
	 */
	public static List<Component> getHUD(ITexturedTile tile)
	{
		List<Component> lines = new ArrayList<>();

		// Null and empty entries are skipped, so there can be fewer lines than materials.
		for (ItemStack material : tile.getMaterials())
			if (material != null && !material.m_41619_()) lines.add(material.m_41786_());

		return lines;
	}
}
