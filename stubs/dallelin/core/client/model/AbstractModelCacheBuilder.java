// Replacement for the dallelin core library's AbstractModelCacheBuilder: bakes retextured, rotated part models on demand and caches them (and the item models built from them) until the next model reload.
package dallelin.core.client.model;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.data.ModelData;

import org.slf4j.Logger;

public abstract class AbstractModelCacheBuilder
{
	private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
	private static final Direction[] HORIZONTALS = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };

	protected final Logger logger;
	/** The baker of the current model load; null before the first. */
	public ModelBaker BAKERY;
	private Function<Material, TextureAtlasSprite> spriteGetter;
	private final Map<String, BakedModel> partCache = new HashMap<>();
	/** Item models by a key of the subclass's choosing; cleared on reload. */
	public final Map<String, BakedModel> ITEM_CACHE = new HashMap<>();

	public AbstractModelCacheBuilder(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Called when a new model load starts, after the caches were cleared.
	 */
	protected abstract void onReload();

	/**
	 * Takes the baker and sprite getter of the model load; a new baker (a reload) clears the caches.
	 */
	public void preBakeSetup(ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter)
	{
		this.spriteGetter = spriteGetter;
		if (bakery == BAKERY) return;
		BAKERY = bakery;
		partCache.clear();
		ITEM_CACHE.clear();
		onReload();
	}

	/**
	 * The texture slots a part is baked with: by default "texture" and "particle".
	 */
	protected ImmutableMap<String, String> setTextures(IPartData partData, String texture, String particle)
	{
		return ImmutableMap.of("texture", texture, "particle", particle);
	}

	/**
	 * The named part of the list baked with the texture ("default": the part's own) in the facing's
	 * rotation (north the identity; parts without rotations are never turned); null when the part is
	 * unknown or nothing was loaded yet.
	 */
	@Deprecated
	public BakedModel get(String part, String texture, Direction facing, String particle, List<IPartData> parts)
	{
		IPartData partData = parts.stream().filter(data -> data.getName().equals(part)).findFirst().orElse(null);

		if (partData == null || BAKERY == null)
		{
			logger.error("Unable to bake the part model " + part);
			return null;
		}

		if ("default".equals(texture)) texture = partData.getDefaultTexture();
		String key = part + "::" + texture + "::" + facing + "::" + particle;
		BakedModel model = partCache.get(key);

		if (model == null)
		{
			UnbakedModel unbaked = BAKERY.m_245361_(partData.getLocation());
			if (unbaked instanceof BlockModel blockModel) unbaked = blockModel.retexture(setTextures(partData, texture, particle));
			model = unbaked.m_7611_(BAKERY, spriteGetter, getRotation(partData, facing), partData.getLocation());
			partCache.put(key, model);
		}

		return model;
	}

	private static BlockModelRotation getRotation(IPartData partData, Direction facing)
	{
		BlockModelRotation[] rotations = partData.getRotations();
		if (rotations.length < HORIZONTALS.length) return rotations[0];

		for (int index = 0; index < HORIZONTALS.length; index++)
			if (HORIZONTALS[index] == facing) return rotations[index];

		return rotations[0];
	}

	/**
	 * The name of the texture the stack is drawn with (its model's particle).
	 */
	public String getTexture(ItemStack stack)
	{
		return getTextureSprite(stack).getName().toString();
	}

	/**
	 * The particle sprite of the stack's item model.
	 */
	public TextureAtlasSprite getTextureSprite(ItemStack stack)
	{
		return Minecraft.m_91087_().m_91291_().m_174264_(stack, null, null, 0).getParticleIcon(ModelData.EMPTY);
	}

	/**
	 * The block atlas sprite of the texture.
	 */
	public TextureAtlasSprite getTextureSprite(ResourceLocation texture)
	{
		return spriteGetter != null ? spriteGetter.apply(new Material(BLOCK_ATLAS, texture)) : new TextureAtlasSprite(texture);
	}
}
