// Replacement for the dallelin core library's SimpleBakedModel: a base for code-built baked models with plain defaults (no quads, ambient occlusion on, no item overrides).
package dallelin.core.client.model;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public abstract class SimpleBakedModel implements BakedModel
{
	@Override
	public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand)
	{
		return Collections.emptyList();
	}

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

	/**
	 * The particle of the empty model data; a subclass overrides this or getParticleIcon(ModelData).
	 */
	@Override
	public TextureAtlasSprite m_6160_()
	{
		return getParticleIcon(ModelData.EMPTY);
	}

	@Override
	public ItemOverrides m_7343_()
	{
		return new ItemOverrides();
	}
}
