// Replacement for the dallelin core library's ButtonIcon: a button drawn from a texture with a normal, a hover and a pressed frame.
package dallelin.core.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ButtonIcon extends Button
{
	private final ResourceLocation texture;
	/** Texture u, v of the three frames. */
	private final int[] normal;
	private final int[] hover;
	private final int[] pressed;

	/** Its press does nothing of itself: a subclass handles its clicks. */
	public ButtonIcon(int x, int y, int width, int height, ResourceLocation texture, int[] normal, int[] hover, int[] pressed)
	{
		super(x, y, width, height, Component.m_237119_(), null, f_252438_);
		this.texture = texture;
		this.normal = normal;
		this.hover = hover;
		this.pressed = pressed;
	}

	@Override
	protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		int[] frame = !this.f_93622_ ? this.normal : Minecraft.m_91087_().f_91067_.m_91560_() ? this.pressed : this.hover;
		GuiHelper.drawTexture(graphics, this.m_252754_(), this.m_252907_(), frame[0], frame[1], this.f_93618_, this.f_93619_, this.texture);
	}
}
