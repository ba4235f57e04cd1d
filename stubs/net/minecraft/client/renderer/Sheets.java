// Stand-in for Minecraft's Sheets: the render types items draw in (solid, cutout, translucent block sheet).
package net.minecraft.client.renderer;

public class Sheets
{
	private static final RenderType SOLID = new RenderType("entity_solid");
	private static final RenderType CUTOUT = new RenderType("entity_cutout");
	private static final RenderType TRANSLUCENT = new RenderType("entity_translucent");

	public static RenderType m_110789_()
	{
		return SOLID;
	}

	public static RenderType m_110790_()
	{
		return CUTOUT;
	}

	public static RenderType m_110792_()
	{
		return TRANSLUCENT;
	}
}
