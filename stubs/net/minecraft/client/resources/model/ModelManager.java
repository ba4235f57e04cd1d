// Stand-in for Minecraft's ModelManager: the baker, the sprites and the block models of the one-process host; no resources are read, so each block gets a plain model textured "<namespace>:block/<name>".
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.geometry.GeometryLoaderManager;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class ModelManager implements ModelBaker
{
	public static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
	public static final ModelManager INSTANCE = new ModelManager();

	private final Map<ResourceLocation, UnbakedModel> unbaked = new HashMap<>();
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();
	private final Map<Block, BakedModel> blockModels = new HashMap<>();

	/** A part model with no texture slots of its own, made once per location. */
	@Override
	public UnbakedModel m_245361_(ResourceLocation location)
	{
		return unbaked.computeIfAbsent(location, key -> new BlockModel(Map.of()));
	}

	/** The sprite of a material: one per texture name. */
	public TextureAtlasSprite getSprite(Material material)
	{
		return sprites.computeIfAbsent(material.texture(), TextureAtlasSprite::new);
	}

	/** The model of a block state: one plain model per block. */
	public BakedModel getBlockModel(BlockState state)
	{
		return blockModels.computeIfAbsent(state.m_60734_(), block ->
		{
			ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
			ResourceLocation location = key == null ? new ResourceLocation("block/missing") : new ResourceLocation(key.m_135827_(), "block/" + key.m_135815_());
			return new BlockModel(Map.of("all", location.toString())).m_7611_(this, this::getSprite, BlockModelRotation.X0_Y0, location);
		});
	}

	/**
	 * Bakes the model at the location whose JSON names the geometry loader (host side: no model
	 * files are read, so a test or try names the loader); null when no such loader is registered.
	 */
	public BakedModel bakeGeometry(ResourceLocation loaderName, ResourceLocation location)
	{
		IGeometryLoader<?> loader = GeometryLoaderManager.get(loaderName);
		if (loader == null) return null;
		JsonObject json = new JsonObject();
		json.addProperty("loader", loaderName.toString());
		return loader.read(json, null).bake(null, this, this::getSprite, BlockModelRotation.X0_Y0, new ItemOverrides(), location);
	}
}
