// Replacement for the dallelin core library's AssembledBakedModel: a fixed assembly of baked part models (an item's model).
package dallelin.core.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class AssembledBakedModel extends SimpleBakedModel
{
	private final List<BakedModel> parts;

	public AssembledBakedModel(List<BakedModel> parts, ItemTransforms... transforms)
	{
		this.parts = List.copyOf(parts);
	}

	/**
	 * Sets the render types the item draws in (items are not drawn here); returns this.
	 */
	public AssembledBakedModel setItemLayers(RenderType... layers)
	{
		return this;
	}

	/**
	 * The quads of every part, in order.
	 */
	@Override
	public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand)
	{
		List<BakedQuad> quads = new ArrayList<>();
		for (BakedModel part : parts) quads.addAll(part.m_213637_(state, side, rand));
		return quads;
	}

	/**
	 * The first part's particle.
	 */
	@Override
	public TextureAtlasSprite getParticleIcon(ModelData data)
	{
		return parts.isEmpty() ? null : parts.get(0).m_6160_();
	}
}
