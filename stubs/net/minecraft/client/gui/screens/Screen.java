// Stand-in for Minecraft's Screen: a laid-out set of widgets taking the clicks and keys its driver hands it; Esc closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable
{
	/** Whether a shift key is held; the host has no keyboard, so whoever drives the screen sets it. */
	public static boolean shiftDown;

	protected final Component f_96539_;
	public Minecraft f_96541_;
	public int f_96543_;
	public int f_96544_;
	protected Font f_96547_;
	/** What is drawn each frame, widgets included. */
	protected final List<Renderable> f_169369_ = new ArrayList<>();
	/** The widgets that take clicks. */
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title)
	{
		this.f_96539_ = title;
	}

	/** Lays the screen out for a window of the given size: drops its widgets and runs its init. */
	public void init(Minecraft minecraft, int width, int height)
	{
		this.f_96541_ = minecraft;
		this.f_96547_ = minecraft.f_91062_;
		this.f_96543_ = width;
		this.f_96544_ = height;
		this.m_169413_();
		this.m_7856_();
	}

	protected void m_7856_()
	{
	}

	public Minecraft getMinecraft()
	{
		return this.f_96541_;
	}

	protected <T extends AbstractWidget> T m_142416_(T widget)
	{
		this.f_169369_.add(widget);
		this.children.add(widget);
		return widget;
	}

	protected void m_169413_()
	{
		this.f_169369_.clear();
		this.children.clear();
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		for (Renderable renderable : this.f_169369_)
			renderable.m_88315_(graphics, mouseX, mouseY, partialTicks);
	}

	/**
	 * A mouse click at a point, as the game does it: a frame is drawn with the mouse there (which
	 * sets the widgets' hover flags), then the click is handed to the screen.
	 */
	public boolean click(double mouseX, double mouseY, int button)
	{
		this.m_88315_(new GuiGraphics(), (int)mouseX, (int)mouseY, 0F);
		return this.m_6375_(mouseX, mouseY, button);
	}

	/** Hands the click to the first widget that takes it. */
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		for (AbstractWidget widget : new ArrayList<>(this.children))
		{
			if (widget.m_6375_(mouseX, mouseY, button))
				return true;
		}

		return false;
	}

	/**
	 * Drags are dropped here; Minecraft's Screen passes them to the focused widget while it is
	 * dragging.
	 */
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		return false;
	}

	/**
	 * Scrolls are dropped here; Minecraft's Screen passes them to the widget under the mouse.
	 */
	public boolean m_6050_(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		return false;
	}

	/** Esc (key 256) closes the screen when it allows that. */
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		if (keyCode == 256 && this.m_6913_())
		{
			this.m_7379_();
			return true;
		}

		return false;
	}

	public boolean m_6913_()
	{
		return true;
	}

	/** Closes the screen. */
	public void m_7379_()
	{
		this.f_96541_.m_91152_(null);
	}

	public static boolean m_96638_()
	{
		return shiftDown;
	}
}
