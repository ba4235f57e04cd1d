// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen that tracks hovering and takes left clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable
{
	private int x;
	private int y;
	protected int f_93618_;
	protected int f_93619_;
	/** Whether the mouse was over the widget when it was last drawn. */
	protected boolean f_93622_;
	/** Whether the widget takes clicks. */
	public boolean f_93623_ = true;
	/** Whether the widget is drawn and takes clicks. */
	public boolean f_93624_ = true;

	public AbstractWidget(int x, int y, int width, int height, Component message)
	{
		// The message is dropped here, while Minecraft's widget keeps it as its label.
		this.x = x;
		this.y = y;
		this.f_93618_ = width;
		this.f_93619_ = height;
	}

	/** Draws the widget, first noting whether the mouse is over it. */
	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		if (!this.f_93624_)
			return;

		this.f_93622_ = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
		this.m_87963_(graphics, mouseX, mouseY, partialTicks);
	}

	protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);

	/** A left click on the widget, while it is active and visible, runs its onClick. */
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (button != 0 || !this.m_93680_(mouseX, mouseY))
			return false;

		// This passes null and plays nothing, where Minecraft's widget plays the click sound.
		this.m_7435_(null);
		this.m_5716_(mouseX, mouseY);
		return true;
	}

	public void m_5716_(double mouseX, double mouseY)
	{
	}

	/** Whether the point is on the widget while it is active and visible. */
	protected boolean m_93680_(double mouseX, double mouseY)
	{
		return this.f_93623_ && this.f_93624_ && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
	}

	/** Plays the click sound; there is no sound. */
	public void m_7435_(SoundManager soundManager)
	{
	}

	public int m_252754_()
	{
		return this.x;
	}

	public int m_252907_()
	{
		return this.y;
	}

	public int m_5711_()
	{
		return this.f_93618_;
	}

	public int m_93694_()
	{
		return this.f_93619_;
	}
}
