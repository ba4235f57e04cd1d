// Replacement for the dallelin core library's GuiHelper: drawing helpers for screens; they hand textures to the (non-drawing) GuiGraphics.
package dallelin.core.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class GuiHelper
{
	/** Draws the width x height part of a 256x256 texture at (u, v) with its corner at (x, y). */
	public static void drawTexture(GuiGraphics graphics, int x, int y, int u, int v, int width, int height, ResourceLocation texture)
	{
		drawTextureScaled(graphics, x, y, u, v, width, height, 1D, 256, 256, texture);
	}

	/** Draws part of a 256x256 texture scaled by the factor. */
	public static void drawTextureScaled(GuiGraphics graphics, int x, int y, int u, int v, int width, int height, double scale, ResourceLocation texture)
	{
		drawTextureScaled(graphics, x, y, u, v, width, height, scale, 256, 256, texture);
	}

	/** Draws part of a textureWidth x textureHeight texture scaled by the factor. */
	public static void drawTextureScaled(GuiGraphics graphics, int x, int y, int u, int v, int width, int height, double scale, int textureWidth, int textureHeight, ResourceLocation texture)
	{
		graphics.m_280218_(texture, x, y, u, v, width, height);
	}

	/** Fills the rectangle from (left, top) to (right, bottom) with the ARGB colour. */
	public static void drawRect(GuiGraphics graphics, int left, int top, int right, int bottom, int color)
	{
	}
}
