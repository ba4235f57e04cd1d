// Stand-in for Minecraft's Font: draws nothing; text is measured at a fixed 6 px per character.
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

public class Font
{
	/** Width of every character, in pixels. */
	private static final int CHAR_WIDTH = 6;

	/** The width of the text in pixels. */
	public int m_92895_(String text)
	{
		return text == null ? 0 : text.length() * CHAR_WIDTH;
	}

	/** The longest start of the text that fits in the given width. */
	public String m_92834_(String text, int maxWidth)
	{
		int chars = Math.max(0, maxWidth / CHAR_WIDTH);
		return text.length() <= chars ? text : text.substring(0, chars);
	}

	/** Draws outlined text; draws nothing here. */
	public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f matrix, MultiBufferSource buffer, int light)
	{
	}
}
