// Stand-in for Minecraft's SimpleBakedModel: a baked model keeping its quads and particle sprite.
package net.minecraft.client.resources.model;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel
{
	private final List<BakedQuad> quads;
	private final TextureAtlasSprite particle;

	public SimpleBakedModel(List<BakedQuad> quads, TextureAtlasSprite particle)
	{
		this.quads = List.copyOf(quads);
		this.particle = particle;
	}

	/** All quads are unculled: they come with the null side. */
	@Override
	public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand)
	{
		return side == null ? quads : Collections.emptyList();
	}

	/**
	 * Ambient occlusion, 3D item drawing and block light are always true here, while Minecraft's
	 * SimpleBakedModel takes each as a constructor flag.
	 */
	@Override
	public boolean m_7541_()
	{
		return true;
	}

	@Override
	public boolean m_7539_()
	{
		return true;
	}

	@Override
	public boolean m_7547_()
	{
		return true;
	}

	@Override
	public TextureAtlasSprite m_6160_()
	{
		return particle;
	}

	@Override
	public ItemOverrides m_7343_()
	{
		return new ItemOverrides();
	}
}
