/*
 * Supplies the client-side model for the visualizer block and its item: a geometry loader that
 * ignores the JSON, a bake step that primes CacheBuilder and returns one shared composite model,
 * and two handlers that pick the parts to draw. For a placed block, BlockHandler reads per-face
 * material stacks from the model data's NBT. For each face with a frame, it adds the two material
 * parts whose texture belongs to the layer being drawn. For an item, ItemHandler derives two
 * textures from the stack's materials and caches one assembled model per texture pair. Each bake
 * passes the baker and sprite getter to CacheBuilder before returning the shared model.
 */
package dallelin.multistorage.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;

import org.joml.Vector3f;

import dallelin.core.client.ClientFunction;
import dallelin.core.client.model.AssembledBakedModel;
import dallelin.core.client.model.CompositeBakedModel;
import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.UseContext;
import dallelin.multistorage.common.block.BlockVisualizer;
import dallelin.multistorage.common.item.ITextured;

@OnlyIn(Dist.CLIENT)
public class ModelVisualizer
{
	/**
	 * Single loader instance; the constructor is private, so this is the only way to get one.
	 */
	public static final Loader INSTANCE = new Loader();

	public static class Loader implements IGeometryLoader<Geometry>
	{
		private Loader()
		{}

		/**
		 * Reads nothing from the model JSON, so every model file using this loader yields the same
		 * shared geometry.
		 */
		@Override
		public Geometry read(JsonObject modelContents, JsonDeserializationContext deserializationContext) throws JsonParseException
		{
			return Geometry.INSTANCE;
		}
	}

	private static class Geometry implements IUnbakedGeometry<Geometry>
	{
		private static final Geometry INSTANCE = new Geometry();

		/**
		 * Hands the current baker and sprite getter to CacheBuilder, then clears the cached
		 * particle so the next request looks it up again. It returns the one shared baked model;
		 * the transform, overrides and location arguments are not used.
		 */
		@Override
		public BakedModel bake(IGeometryBakingContext owner, ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelTransform, ItemOverrides overrides, ResourceLocation modelLocation)
		{
			CacheBuilder.INSTANCE.preBakeSetup(bakery, spriteGetter);
			Baked.INSTANCE.particle = null;
			return Baked.INSTANCE;
		}
	}

	private static class Baked extends CompositeBakedModel
	{
		private static final Baked INSTANCE = new Baked();
		private Baked()
		{}

		/**
		 * Filled on the first request and cleared by every bake, so a resource reload takes the
		 * new atlas's sprite.
		 */
		private TextureAtlasSprite particle;

		@Override
		public boolean m_7541_()
		{
			return false;
		}

		@Override
		public boolean m_7547_()
		{
			return false;
		}

		/**
		 * Looks up the particle sprite lazily from the texture of a Blocks.f_50058_ stack and
		 * keeps it until the next bake clears it.
		 */
		@Override
		public TextureAtlasSprite m_6160_()
		{
			if (particle == null)
			{
				particle = CacheBuilder.INSTANCE.getTextureSprite(new ItemStack(Blocks.f_50058_));
			}
			return particle;
		}

		/**
		 * Offers all three layer types for every state; handleBlockState then keeps only the parts
		 * whose material belongs to the requested layer.
		 */
		@Override
		public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
		{
			return ChunkRenderTypeSet.of(RenderType.m_110466_(), RenderType.m_110463_(), RenderType.m_110451_());
		}

		@Override
		protected List<BakedModel> handleBlockState(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType layer)
		{
			return BlockHandler.INSTANCE.getList(state, data, layer);
		}

		@Override
		protected BakedModel handleItemState(BakedModel model, ItemStack stack, Level world, LivingEntity entity)
		{
			return ItemHandler.INSTANCE.getModel(stack, model);
		}
	}

	private static class BlockHandler
	{
		static BlockHandler INSTANCE = new BlockHandler();

		List<BakedModel> getList(BlockState state, ModelData data, RenderType layer)
		{
			// Any other block gets no parts.
			if (!(state.m_60734_() instanceof BlockVisualizer)) return Collections.emptyList();

			// One slot per direction, indexed by m_122411_; every slot starts as the f_41583_
			// stack.
			ItemStack[] itemTextures1 = new ItemStack[] { ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_ };
			ItemStack[] itemTextures2 = new ItemStack[] { ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_ };

			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);

				if (nbtTag != null)
				{
					// A temp_texture entry fills all six faces first, and the per-direction keys
					// read afterwards override single faces. For example, a tag with temp_texture1
					// and a key for one face gives that face its own stack and the other five the
					// temp one.
					if (nbtTag.m_128441_("temp_texture1"))
					{
						itemTextures1[0] = ItemStack.m_41712_(nbtTag.m_128469_("temp_texture1"));
						for (byte index = 1; index < 6; index++) itemTextures1[index] = itemTextures1[0];
					}

					if (nbtTag.m_128441_("temp_texture2"))
					{
						itemTextures2[0] = ItemStack.m_41712_(nbtTag.m_128469_("temp_texture2"));
						for (byte index = 1; index < 6; index++) itemTextures2[index] = itemTextures2[0];
					}

					for (Direction direction : Direction.values())
					{
						// Keys are the direction's string form plus the suffix, so each face has
						// its own entry for each material.
						String key = direction + "_texture1_item";
						if (nbtTag.m_128441_(key)) itemTextures1[direction.m_122411_()] = ItemStack.m_41712_(nbtTag.m_128469_(key));

						key = direction + "_texture2_item";
						if (nbtTag.m_128441_(key)) itemTextures2[direction.m_122411_()] = ItemStack.m_41712_(nbtTag.m_128469_(key));
					}
				}
			}

			final List<BakedModel> list = new ArrayList<>();

			// Faces without a frame contribute nothing, so a state with no frames gives an empty
			// list.
			for (Direction direction : Direction.values())
			{
				if (BlockVisualizer.hasFrameOn(state, direction))
				{
					int index = direction.m_122411_();

					// The particle comes from the first material even on layers where that
					// material is not drawn, so both parts of a face share it.
					final String particle = CacheBuilder.INSTANCE.getTexture(itemTextures1[index]);
					final String texture1 = getTextureForRenderLayer(itemTextures1[index], layer);
					final String texture2 = getTextureForRenderLayer(itemTextures2[index], layer);

					// Part names match the visualizer entries listed in Parts; a null texture
					// makes add skip the part.
					add(list, String.format("visualizer/%s_material1", direction), texture1, particle);
					add(list, String.format("visualizer/%s_material2", direction), texture2, particle);
				}
			}

			return list;
		}

		/**
		 * Returns the stack's texture only when the stack's placement state maps to the given
		 * layer: translucent states map to m_110466_, cutout ones to m_110463_, and the rest to
		 * m_110451_. A null layer or an m_41619_ stack yields null.
		 */
		private static String getTextureForRenderLayer(ItemStack stack, RenderType layer)
		{
			if (layer == null || stack.m_41619_()) return null;

			final BlockState materialState = UseContext.getBlockPlacementStateFor(stack);
			final boolean doRender = (layer == (ClientFunction.isTranslucent(materialState) ? RenderType.m_110466_() : ClientFunction.isCutout(materialState) ? RenderType.m_110463_() : RenderType.m_110451_()));

			return doRender ? CacheBuilder.INSTANCE.getTexture(stack) : null;
		}
	}

	/**
	 * Looks up a cached part model with the texture substituted, always facing NORTH. Parts with
	 * no texture or no cached model are left out of the list.
	 */
	private static void add(final List<BakedModel> list, String part, String key, String particle)
	{
		if (key != null)
		{
			final BakedModel model = CacheBuilder.getVisualizer(part, key, Direction.NORTH, particle);
			if (model != null) list.add(model);
		}
	}

	private static class ItemHandler
	{
		static ItemHandler INSTANCE = new ItemHandler();

		BakedModel getModel(ItemStack stack, BakedModel original)
		{
			// Stacks that pass the m_41619_ check or are not ITextured keep the model given.
			if (stack.m_41619_() || !(stack.m_41720_() instanceof ITextured)) return original;

			final ItemStack item1 = ITextured.getMaterial(stack, 0);
			final ItemStack item2 = ITextured.getMaterial(stack, 1);

			// A material slot that is m_41619_ falls back to the matching default material before
			// its texture is taken.
			final String texture1 = CacheBuilder.INSTANCE.getTexture(item1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : item1);
			final String texture2 = CacheBuilder.INSTANCE.getTexture(item2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : item2);

			// Cache key built from the two texture names, e.g. textures a and b give
			// visualizer::a::b, so the same pair reuses one model.
			final String modelKey = "visualizer::" + texture1 + "::" + texture2;

			if (!CacheBuilder.INSTANCE.ITEM_CACHE.containsKey(modelKey))
			{
				final List<BakedModel> list = new ArrayList<>();

				// Items show only the down face's two parts, each using its own texture as
				// particle.
				add(list, "visualizer/down_material1", texture1, texture1);
				add(list, "visualizer/down_material2", texture2, texture2);

				final BlockState state1 = UseContext.getBlockPlacementStateFor(item1);
				final BlockState state2 = UseContext.getBlockPlacementStateFor(item2);

				// Item layer: if either material state is translucent, m_110792_; else if either
				// is cutout, m_110790_; otherwise m_110789_.
				CacheBuilder.INSTANCE.ITEM_CACHE.put(modelKey,
						new AssembledBakedModel(list, TRANSFORMS).setItemLayers(
								!ClientFunction.isTranslucent(state1) && !ClientFunction.isTranslucent(state2) ? (!ClientFunction.isCutout(state1) && !ClientFunction.isCutout(state2) ? Sheets.m_110789_() : Sheets.m_110790_()) : Sheets.m_110792_()
						)
					);
			}

			return CacheBuilder.INSTANCE.ITEM_CACHE.get(modelKey);
		}

		/**
		 * Built once when the class loads and shared by every cached item model.
		 */
		private static final ItemTransforms TRANSFORMS = buildTransforms();
		@SuppressWarnings("deprecation")
		static ItemTransforms buildTransforms()
		{
			ItemTransform thirdperson = create(90F, 180F, 0F, 0F, 2F, 3.75F, 0.375F, 0.375F, 0.375F);
			ItemTransform firstperson = create(-120F, 0F, 115F, 0.05F, 2.5F, 0F, 0.8F, 0.8F, 0.8F);
			ItemTransform head = create(9F, 180F, 0F, 0F, 0F, 15F, 1F, 1F, 1F);
			ItemTransform gui = create(90F, 180F, 0F, 0F, 0F, 0F, 1F, 1F, 1F);
			ItemTransform ground = create(90F, 180F, 0F, 0F, 3F, 2F, 0.25F, 0.25F, 0.25F);
			ItemTransform fixed = create(90F, 180F, 180F, 0F, 0F, -3.75F, 0.6F, 0.6F, 0.6F);

			// The third-person and first-person transforms are each passed twice, so both slots of
			// those pairs use the same values.
			return new ItemTransforms(thirdperson, thirdperson, firstperson, firstperson, head, gui, ground, fixed);
		}

		/**
		 * Translation is given in sixteenths of a block: it is multiplied by 0.0625 and clamped to
		 * -5..5, so the third-person 2 and 3.75 become 0.125 and 0.234375. Scale is clamped to
		 * -4..4, and rotation is kept as given.
		 */
		private static ItemTransform create(float rX, float rY, float rZ, float tX, float tY, float tZ, float sX, float sY, float sZ)
		{
			Vector3f rotation = new Vector3f(rX, rY, rZ);
			Vector3f translation = new Vector3f(tX, tY, tZ);
			translation.mul(0.0625F);
			translation.set(Mth.m_14036_(translation.x, -5.0F, 5.0F), Mth.m_14036_(translation.y, -5.0F, 5.0F), Mth.m_14036_(translation.z, -5.0F, 5.0F));
			Vector3f scale = new Vector3f(sX, sY, sZ);
			scale.set(Mth.m_14036_(scale.x, -4.0F, 4.0F), Mth.m_14036_(scale.y, -4.0F, 4.0F), Mth.m_14036_(scale.z, -4.0F, 4.0F));

			return new ItemTransform(rotation, translation, scale);
		}
	}
}
