// Stand-in for Minecraft's UnbakedModel: a model before baking.
package net.minecraft.client.resources.model;

import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public interface UnbakedModel
{
	/** Bakes the model with the given rotation. */
	BakedModel m_7611_(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state, ResourceLocation location);
}
