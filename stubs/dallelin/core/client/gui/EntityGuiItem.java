// Replacement for the dallelin core library's EntityGuiItem: an item entity that is never spawned, only drawn in a screen (drawing does nothing here).
package dallelin.core.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityGuiItem extends ItemEntity
{
	public EntityGuiItem(Level level, double x, double y, double z, ItemStack stack)
	{
		super(level, x, y, z, stack);
	}

	/**
	 * Draws the item at (x, y) on the screen, spinning or not, turned by the three angles and
	 * placed at depth z with the three scales.
	 */
	public void render(GuiGraphics graphics, boolean spin, float angleX, float angleY, float angleZ, int x, int y, float z, float scaleX, float scaleY, float scaleZ)
	{
	}
}
