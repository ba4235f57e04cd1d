// Stand-in for Minecraft's GuiGraphics: a drawing target that draws nothing; it keeps its pose stack and the textures it was given.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics
{
	private final PoseStack pose = new PoseStack();
	/** The textures drawn from, in order. */
	public final List<ResourceLocation> textures = new ArrayList<>();

	public PoseStack m_280168_()
	{
		return this.pose;
	}

	/** Draws the width x height part of the texture at (u, v) with its corner at (x, y). */
	public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height)
	{
		this.textures.add(texture);
	}

	/** Draws text centred on x. */
	public void m_280137_(Font font, String text, int x, int y, int color)
	{
	}

	/** Draws text; returns the x after it. */
	public int drawString(Font font, String text, float x, float y, int color, boolean shadow)
	{
		return (int)x + font.m_92895_(text);
	}

	/** Draws a horizontal line. */
	public void m_280656_(int x1, int x2, int y, int color)
	{
	}

	/** Draws a vertical line. */
	public void m_280315_(int x, int y1, int y2, int color)
	{
	}

	/** Draws a tooltip of the given lines. */
	public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y)
	{
	}
}
