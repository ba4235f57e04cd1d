/*
 * Keeps one shared cache builder for the storage blocks' part models, logging through the mod's
 * logger. Each bake passes the bakery and sprite getter in through preBakeSetup, which then
 * fetches the junkbox, queue and stacking part models. The static getters pick a baked part from
 * one of four part sets by part name, key, facing and particle texture.
 */
package dallelin.multistorage.client.model;

import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

import dallelin.core.client.model.AbstractModelCacheBuilder;
import dallelin.core.client.model.IPartData;
import dallelin.multistorage.MultiStorage;

@OnlyIn(Dist.CLIENT)
public class CacheBuilder extends AbstractModelCacheBuilder
{
	public static CacheBuilder INSTANCE = new CacheBuilder(MultiStorage.LOGGER);

	public CacheBuilder(Logger logger)
	{
		super(logger);
	}

	@Override
	protected void onReload()
	{

	}

	static void preload()
	{
		// Populate the model cache with the part models
		Parts.JUNKBOX_MODELS.forEach(partData -> INSTANCE.BAKERY.m_245361_(partData.getLocation()));
		Parts.QUEUE_MODELS.forEach(partData -> INSTANCE.BAKERY.m_245361_(partData.getLocation()));
		Parts.STACKING_MODELS.forEach(partData -> INSTANCE.BAKERY.m_245361_(partData.getLocation()));
	}

	@Override
	public void preBakeSetup(ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter)
	{
		// The superclass setup receives this bakery and sprite getter first, and preload runs only
		// after it, working through INSTANCE.BAKERY.
		super.preBakeSetup(bakery, spriteGetter);
		preload();
	}

	@SuppressWarnings("deprecation")
	static BakedModel getJunkbox(String part, String key, Direction facing, String particle)
	{
		return INSTANCE.get(part, key, facing, particle, Parts.JUNKBOX_MODELS);
	}

	@SuppressWarnings("deprecation")
	static BakedModel getQueue(String part, String key, String particle)
	{
		// Queue parts take no facing and are always requested as NORTH, so one orientation serves
		// every queue block.
		return INSTANCE.get(part, key, Direction.NORTH, particle, Parts.QUEUE_MODELS);
	}

	@SuppressWarnings("deprecation")
	static BakedModel getStacking(String part, String key, Direction facing, String particle)
	{
		return INSTANCE.get(part, key, facing, particle, Parts.STACKING_MODELS);
	}

	@SuppressWarnings("deprecation")
	static BakedModel getVisualizer(String part, String key, Direction facing, String particle)
	{
		return INSTANCE.get(part, key, facing, particle, Parts.VISUALIZER_MODELS);
	}

	@Override
	protected ImmutableMap<String, String> setTextures(IPartData iPartData, String texture, String particle)
	{
		// Parts that are not PartData fill the "texture" slot, while a PartData names its own
		// slot; a key of "side" gives {side=texture, particle=particle}. A key of "particle" would
		// clash with the second entry, and Guava's build() throws on duplicate keys.
		String key = "texture";

		if (iPartData instanceof PartData)
		{
			PartData data = (PartData) iPartData;
			key= data.getTextureKey();
		}

		return new ImmutableMap.Builder<String, String>().put(key, texture).put("particle", particle).build();
	}
}
