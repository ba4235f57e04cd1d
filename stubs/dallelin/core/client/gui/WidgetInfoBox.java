// Replacement for the dallelin core library's WidgetInfoBox: a scrolling box of text lines.
package dallelin.core.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;

public class WidgetInfoBox extends AbstractSelectionList
{
	/** Height of a line in pixels. */
	private static final int LINE_HEIGHT = 9;

	private final List<String> lines = new ArrayList<>();

	public WidgetInfoBox(Minecraft minecraft, int x, int y, int width, int height)
	{
		super(minecraft, width, height, y, y + height);
		this.m_93507_(x);
	}

	/** Sets the lines shown; a null line is an empty spacer line. */
	public void setText(List<String> text)
	{
		this.lines.clear();
		this.lines.addAll(text);
		this.m_93473_(true, this.lines.size() * LINE_HEIGHT);
	}

	/** Draws the lines inside the box, one every 9 px from y; lines outside the box are skipped. */
	@Override
	protected void m_7415_(GuiGraphics graphics, int x, int y)
	{
		for (String line : this.lines)
		{
			if (line != null && y + LINE_HEIGHT > this.f_93390_ && y < this.f_93391_)
				graphics.drawString(this.f_93386_.f_91062_, this.f_93386_.f_91062_.m_92834_(line, this.f_93392_ - this.f_93393_ - 8), x, y, 0xFFFFFF, false);

			y += LINE_HEIGHT;
		}
	}
}
