// Stand-in for Minecraft's ModelManager: the baker, the sprites and the block models of the one-process host; a block without a blockstate file naming a geometry loader gets a plain model textured "<namespace>:block/<name>".
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
		// Always empty, unlike Minecraft, which loads the model file.
		return unbaked.computeIfAbsent(location, key -> new BlockModel(Map.of()));
	}

	/** The sprite of a material: one per texture name. */
	public TextureAtlasSprite getSprite(Material material)
	{
		return sprites.computeIfAbsent(material.texture(), TextureAtlasSprite::new);
	}

	/**
	 * The model of a block state, one per block: the model its blockstate file's one variant ("")
	 * names, baked through the geometry loader that model file names; a block without such files
	 * or loader gets a plain model.
	 */
	public BakedModel getBlockModel(BlockState state)
	{
		// One per block, so every state shares it; Minecraft keeps a model per state.
		return blockModels.computeIfAbsent(state.m_60734_(), block ->
		{
			ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
			ResourceLocation location = key == null ? new ResourceLocation("block/missing") : new ResourceLocation(key.m_135827_(), "block/" + key.m_135815_());
			JsonObject blockstate = key == null ? null : read(key.m_135827_(), "blockstates/" + key.m_135815_());
			if (blockstate != null)
			{
				location = new ResourceLocation(blockstate.getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
				JsonObject model = read(location.m_135827_(), "models/" + location.m_135815_());
				IGeometryLoader<?> loader = model == null || !model.has("loader") ? null : GeometryLoaderManager.get(new ResourceLocation(model.get("loader").getAsString()));
				if (loader != null) return loader.read(model, null).bake(null, this, this::getSprite, BlockModelRotation.X0_Y0, new ItemOverrides(), location);
			}
			return new BlockModel(Map.of("all", location.toString())).m_7611_(this, this::getSprite, BlockModelRotation.X0_Y0, location);
		});
	}

	/** The JSON file assets/<namespace>/<path>.json on the class path; null when there is none. */
	private static JsonObject read(String namespace, String path)
	{
		try (InputStream in = ModelManager.class.getResourceAsStream("/assets/" + namespace + "/" + path + ".json"))
		{
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
