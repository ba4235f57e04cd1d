// Stand-in for Minecraft's BlockModel: an unbaked model holding only its texture slots (no elements are read); baking gives one quad per texture slot, facing north turned by the rotation.
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class BlockModel implements net.minecraft.client.resources.model.UnbakedModel
{
	private final Map<String, String> textures;

	public BlockModel(Map<String, String> textures)
	{
		this.textures = new LinkedHashMap<>(textures);
	}

	/** A copy of this model whose texture slots are overridden by the given ones. */
	public BlockModel retexture(Map<String, String> slots)
	{
		Map<String, String> merged = new LinkedHashMap<>(textures);
		merged.putAll(slots);
		return new BlockModel(merged);
	}

	@Override
	public BakedModel m_7611_(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state, ResourceLocation name)
	{
		List<BakedQuad> quads = new ArrayList<>();
		TextureAtlasSprite particle = null;

		for (Map.Entry<String, String> slot : textures.entrySet())
		{
			TextureAtlasSprite sprite = spriteGetter.apply(new Material(ModelManager.BLOCK_ATLAS, new ResourceLocation(slot.getValue())));

			if (slot.getKey().equals("particle")) particle = sprite;
			else quads.add(new BakedQuad(state.rotate(Direction.NORTH), sprite));
		}

		if (particle == null && !quads.isEmpty()) particle = quads.get(0).getSprite();
		return new SimpleBakedModel(quads, particle);
	}
}
