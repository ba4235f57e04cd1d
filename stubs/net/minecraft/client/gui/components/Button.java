// Stand-in for Minecraft's Button: a widget whose click runs its press handler.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget
{
	/** The default narration: the button's own message. */
	public static final CreateNarration f_252438_ = message -> message.get();

	protected final OnPress f_93717_;

	public Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration)
	{
		super(x, y, width, height, message);
		this.f_93717_ = onPress;
	}

	/** Runs the press handler. */
	public void m_5691_()
	{
		if (this.f_93717_ != null)
			this.f_93717_.m_93750_(this);
	}

	@Override
	public void m_5716_(double mouseX, double mouseY)
	{
		this.m_5691_();
	}

	/**
	 * Draws nothing here, unlike Minecraft's Button, which draws its frame and message.
	 */
	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
	}

	public interface OnPress
	{
		void m_93750_(Button button);
	}

	public interface CreateNarration
	{
		Component m_253695_(Supplier<Component> message);
	}
}
