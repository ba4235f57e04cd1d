// Stand-in for Minecraft's BakedModel (with Forge's additions): the quads, particle and item overrides of a model; nothing is drawn.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel
{
	/** The quads of the given side (null: the quads not culled by any side). */
	List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand);

	/** Whether ambient occlusion applies. */
	boolean m_7541_();

	/** Whether the item is drawn in 3D. */
	boolean m_7539_();

	/** Whether block light is used on the item. */
	boolean m_7547_();

	/** The particle sprite. */
	TextureAtlasSprite m_6160_();

	/** The item overrides. */
	ItemOverrides m_7343_();

	default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType)
	{
		return m_213637_(state, side, rand);
	}

	default boolean useAmbientOcclusion(BlockState state)
	{
		return m_7541_();
	}

	default boolean useAmbientOcclusion(BlockState state, RenderType renderType)
	{
		return useAmbientOcclusion(state);
	}

	default TextureAtlasSprite getParticleIcon(ModelData data)
	{
		return m_6160_();
	}

	/** The chunk layers the model draws in; plain models draw in the solid layer. */
	default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
	{
		// Always the solid layer here; Forge asks the block's registered layers for the state.
		return ChunkRenderTypeSet.of(RenderType.m_110451_());
	}
}
