// Stand-in for Minecraft's OverlayTexture: only the "no overlay" value the mod passes when drawing.
package net.minecraft.client.renderer.texture;

public class OverlayTexture
{
	/**
	 * Minecraft's value is nonzero.
	 */
	public static final int f_118083_ = 0;
}
