// Replacement for the dallelin core library's ClientFunction: client-side questions about block states (which chunk layers their models draw in).
package dallelin.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ClientFunction
{
	/**
	 * Whether the state's model draws in the layer; a null state draws in none.
	 */
	public static boolean isOf(BlockState state, RenderType layer)
	{
		if (state == null) return false;
		return Minecraft.m_91087_().m_91289_().m_110910_(state).getRenderTypes(state, RandomSource.m_216327_(), ModelData.EMPTY).contains(layer);
	}

	public static boolean isTranslucent(BlockState state)
	{
		return isOf(state, RenderType.m_110466_());
	}

	/**
	 * Cutout in either the plain or the mipped cutout layer.
	 */
	public static boolean isCutout(BlockState state)
	{
		return isOf(state, RenderType.m_110463_()) || isOf(state, RenderType.m_110457_());
	}
}
