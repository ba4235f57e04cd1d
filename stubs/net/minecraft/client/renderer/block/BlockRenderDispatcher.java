// Stand-in for Minecraft's BlockRenderDispatcher: gives the model of a block state and the block renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher
{
	private final BlockModelShaper shaper = new BlockModelShaper(ModelManager.INSTANCE);
	private final ModelBlockRenderer renderer = new ModelBlockRenderer();

	/** The block model shaper. */
	public BlockModelShaper m_110907_()
	{
		return shaper;
	}

	/** The model of the state. */
	public BakedModel m_110910_(BlockState state)
	{
		return shaper.m_110893_(state);
	}

	/** The block model renderer. */
	public ModelBlockRenderer m_110937_()
	{
		return renderer;
	}
}
