// Stand-in for Minecraft's RenderType: named render layers (the chunk layers and the item sheets); nothing is drawn.
package net.minecraft.client.renderer;

import java.util.List;

public class RenderType
{
	private static final RenderType SOLID = new RenderType("solid");
	private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
	private static final RenderType CUTOUT = new RenderType("cutout");
	private static final RenderType TRANSLUCENT = new RenderType("translucent");
	private static final RenderType TRIPWIRE = new RenderType("tripwire");
	private static final List<RenderType> CHUNK_LAYERS = List.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);

	private final String name;

	/**
	 * Takes only a name; Minecraft's RenderType also takes a vertex format and render state.
	 */
	protected RenderType(String name)
	{
		this.name = name;
	}

	/** Solid layer. */
	public static RenderType m_110451_()
	{
		return SOLID;
	}

	/** Cutout (mipped) layer. */
	public static RenderType m_110457_()
	{
		return CUTOUT_MIPPED;
	}

	/** Cutout layer. */
	public static RenderType m_110463_()
	{
		return CUTOUT;
	}

	/** Translucent layer. */
	public static RenderType m_110466_()
	{
		return TRANSLUCENT;
	}

	/** The chunk layers, in drawing order. */
	public static List<RenderType> m_110506_()
	{
		return CHUNK_LAYERS;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
