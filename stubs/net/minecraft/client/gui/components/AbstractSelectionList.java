// Stand-in for Minecraft's AbstractSelectionList: a scrolling box; its content is the header the subclass draws, scrolled by wheel or by dragging the scroll bar.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractSelectionList implements Renderable
{
	/** Width of the scroll bar at the right edge. */
	private static final int SCROLLBAR_WIDTH = 6;

	protected final Minecraft f_93386_;
	/** Left, right, top and bottom edges. */
	protected int f_93393_;
	protected int f_93392_;
	protected int f_93390_;
	protected int f_93391_;
	private boolean renderHeader;
	private int headerHeight;
	private double scrollAmount;
	private boolean scrolling;

	public AbstractSelectionList(Minecraft minecraft, int width, int height, int top, int bottom)
	{
		this.f_93386_ = minecraft;
		this.f_93393_ = 0;
		this.f_93392_ = width;
		this.f_93390_ = top;
		this.f_93391_ = bottom;
	}

	/** Moves the box so its left edge is at the given x, keeping its width. */
	public void m_93507_(int left)
	{
		this.f_93392_ = left + this.f_93392_ - this.f_93393_;
		this.f_93393_ = left;
	}

	/** Turns the header on or off and sets its height, which is the scrolled content's height. */
	protected void m_93473_(boolean renderHeader, int headerHeight)
	{
		this.renderHeader = renderHeader;
		this.headerHeight = renderHeader ? headerHeight : 0;
		this.m_93410_(this.scrollAmount);
	}

	/** Draws the header with its top left corner at the given point. */
	protected void m_7415_(GuiGraphics graphics, int x, int y)
	{
	}

	public int getTop()
	{
		return this.f_93390_;
	}

	public int getBottom()
	{
		return this.f_93391_;
	}

	/** Sets the scroll amount, kept within 0 and the largest scroll. */
	public void m_93410_(double amount)
	{
		this.scrollAmount = Math.max(0, Math.min(amount, this.m_93518_()));
	}

	/** How far the content can scroll: its height (plus the 4 px margin) beyond the box. */
	public int m_93518_()
	{
		// Only the header counts here; Minecraft's list also adds the entries' heights.
		return Math.max(0, this.headerHeight - (this.f_93391_ - this.f_93390_ - 4));
	}

	public boolean m_5953_(double mouseX, double mouseY)
	{
		return mouseX >= this.f_93393_ && mouseX <= this.f_93392_ && mouseY >= this.f_93390_ && mouseY <= this.f_93391_;
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		if (this.renderHeader)
			this.m_7415_(graphics, this.f_93393_ + 4, this.f_93390_ + 4 - (int)this.scrollAmount);
	}

	/** A left click on the scroll bar (while there is something to scroll) starts dragging it. */
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		this.scrolling = button == 0 && this.m_93518_() > 0 && mouseX >= this.f_93392_ - SCROLLBAR_WIDTH && this.m_5953_(mouseX, mouseY);
		return this.scrolling;
	}

	/** Dragging the scroll bar moves the content by the drag scaled to the box height. */
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		if (button != 0 || !this.scrolling)
			return false;

		int height = this.f_93391_ - this.f_93390_;
		int barHeight = Math.max(32, Math.min(height - 8, height * height / Math.max(1, this.headerHeight)));
		double step = this.m_93518_() / (double)Math.max(1, height - barHeight);
		this.m_93410_(this.scrollAmount + dragY * step);
		return true;
	}

	/** The wheel over the box scrolls it by 10 px a notch. */
	public boolean m_6050_(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		if (!this.m_5953_(mouseX, mouseY))
			return false;

		// This uses a fixed 10 px a notch, where Minecraft's list scrolls half an entry height.
		this.m_93410_(this.scrollAmount - scrollY * 10);
		return true;
	}
}
