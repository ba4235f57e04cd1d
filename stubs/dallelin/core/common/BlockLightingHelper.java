// Replacement for the dallelin core library's BlockLightingHelper: packs a block's light level and translucency into one state property.
package dallelin.core.common;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BlockLightingHelper
{
	public static final EnumProperty<PackedData> LIGHTING = EnumProperty.m_61587_("lighting", PackedData.class);

	/**
	 * Returns the state with the packed lighting for the given light level (clamped to 0-15) and
	 * translucency; a state without the property is returned unchanged.
	 */
	public static BlockState setLighting(BlockState state, int light, boolean translucent)
	{
		if (!state.m_61138_(LIGHTING)) return state;
		return state.m_61124_(LIGHTING, PackedData.of(light, translucent));
	}

	/** The light the block gives off; UNKNOWEN gives 0. */
	public static int getLightValue(BlockState state)
	{
		return state.m_61138_(LIGHTING) ? state.m_61143_(LIGHTING).getLight() : 0;
	}

	/** Whether light passes through the block; UNKNOWEN lets it pass. */
	public static boolean doesLightPassThrough(BlockState state)
	{
		return !state.m_61138_(LIGHTING) || state.m_61143_(LIGHTING).isTranslucent();
	}

	/** The light another block state gives off. */
	public static int getLuminosity(BlockState state)
	{
		return state == null ? 0 : state.getLightEmission(null, null);
	}

	/** Whether another block state lets light through (it does not occlude). */
	public static boolean isTransmissive(BlockState state)
	{
		return state == null || !state.m_60815_();
	}

	/**
	 * UNKNOWEN, then light 0-15 opaque (O), then light 0-15 translucent (T).
	 */
	public static enum PackedData implements StringRepresentable
	{
		UNKNOWEN,
		O0, O1, O2, O3, O4, O5, O6, O7, O8, O9, O10, O11, O12, O13, O14, O15,
		T0, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15;

		public static PackedData of(int light, boolean translucent)
		{
			return values()[1 + Math.max(0, Math.min(15, light)) + (translucent ? 16 : 0)];
		}

		public int getLight()
		{
			return this == UNKNOWEN ? 0 : (ordinal() - 1) % 16;
		}

		public boolean isTranslucent()
		{
			return this == UNKNOWEN || ordinal() > 16;
		}

		@Override
		public String m_7912_()
		{
			return name().toLowerCase();
		}
	}
}
