// Stand-in for Minecraft's BlockModelShaper: looks up the model of a block state in the model manager.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper
{
	private final ModelManager modelManager;

	public BlockModelShaper(ModelManager modelManager)
	{
		this.modelManager = modelManager;
	}

	/** The model of the state. */
	public BakedModel m_110893_(BlockState state)
	{
		return modelManager.getBlockModel(state);
	}
}
