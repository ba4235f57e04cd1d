// Replacement for the dallelin core library's IAdaptiveAmbientOcclusion: a model whose ambient occlusion depends on its model data and layer.
package dallelin.core.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface IAdaptiveAmbientOcclusion
{
	boolean useAmbientOcclusion(BlockState state, ModelData data, RenderType layer);
}
