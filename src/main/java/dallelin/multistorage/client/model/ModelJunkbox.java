/*
 * Supplies the client model for the junkbox block and its item, built from parts whose textures
 * come from material stacks. The loader ignores its JSON and gives a single geometry. Baking that
 * geometry hands the baker and sprite getter to CacheBuilder and returns one shared composite
 * model. For a placed block, BlockHandler reads material stacks from the model data's tag, picks
 * the upper and lower halves from the slab type, and adds for each render layer only the materials
 * belonging to that layer. For an item, ItemHandler assembles a lower-half body and door from the
 * stack's two materials and caches the result by texture names.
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
import net.minecraft.world.level.block.state.properties.SlabType;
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
import dallelin.multistorage.common.block.BlockJunkbox;
import dallelin.multistorage.common.item.ITextured;

@OnlyIn(Dist.CLIENT)
public class ModelJunkbox
{
	/**
	 * The loader's constructor is private, so this is the only loader instance.
	 */
	public static final Loader INSTANCE = new Loader();

	public static class Loader implements IGeometryLoader<Geometry>
	{
		private Loader(){}

		/**
		 * The model contents are never read, so every model file naming this loader gets the same
		 * geometry.
		 */
		@Override public Geometry read(JsonObject modelContents, JsonDeserializationContext deserializationContext) throws JsonParseException { return Geometry.INSTANCE; }
	}

	private static class Geometry implements IUnbakedGeometry<Geometry>
	{
		private static final Geometry INSTANCE = new Geometry();

		@Override
		public BakedModel bake(IGeometryBakingContext owner, ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelTransform, ItemOverrides overrides, ResourceLocation modelLocation)
		{
			// This runs on every bake before the shared baked model is returned, because later
			// texture and part lookups through CacheBuilder use what is handed over here.
			CacheBuilder.INSTANCE.preBakeSetup(bakery, spriteGetter);
			return Baked.INSTANCE;
		}
	}

	private static class Baked extends CompositeBakedModel
	{
		private static final Baked INSTANCE = new Baked();

		@Override
		public TextureAtlasSprite getParticleIcon(ModelData data)
		{
			// Only the lower half's second material, or the upper half's in a box without a lower
			// half, decides the particle; a missing tag or a stack failing the check falls back to
			// a fixed block.
			ItemStack materialItem = ItemStack.f_41583_;

			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);

				String key = nbtTag != null && nbtTag.m_128441_("lower_texture2_item") ? "lower_texture2_item" : "upper_texture2_item";
				if (nbtTag != null && nbtTag.m_128441_(key)) materialItem = ItemStack.m_41712_(nbtTag.m_128469_(key));
			}

			if (materialItem.m_41619_()) materialItem = new ItemStack(Blocks.f_50069_);

			return CacheBuilder.INSTANCE.getTextureSprite(materialItem);
		}

		@Override public boolean m_7541_() { return false; }

		@Override
		public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
		{
			// These are the same three types that getTextureForRenderLayer compares against, so
			// each material is placed in exactly one of them.
			return ChunkRenderTypeSet.of(RenderType.m_110466_(), RenderType.m_110463_(), RenderType.m_110451_());
		}

		@Override
		protected List<BakedModel> handleBlockState(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType)
		{
			// Side and random source are not passed on; the part list depends only on the state,
			// the tag and the layer.
			return BlockHandler.INSTANCE.getList(state, data, renderType);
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

		List<BakedModel> getList(BlockState state, ModelData data, RenderType renderType)
		{
			// A state from any other block gets no parts, since the facing and slab properties
			// read below belong to BlockJunkbox.
			if (!(state.m_60734_() instanceof BlockJunkbox)) return Collections.emptyList();
			final Direction facing = state.m_61143_(BlockJunkbox.FACING);
			final SlabType slabType = state.m_61143_(BlockJunkbox.TYPE);
			ItemStack itemTexture1 = ItemStack.f_41583_, itemTexture2 = ItemStack.f_41583_, itemTexture3 = ItemStack.f_41583_, itemTexture4 = ItemStack.f_41583_;
			String part = "body";

			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);
				if (nbtTag != null)
				{
					// The temp textures fill upper and lower slots together, and the half-specific
					// keys below override them. For example, a tag with temp_texture1 and
					// lower_texture1_item gives upper material 1 the temp stack and lower material
					// 1 the lower stack.
					if (nbtTag.m_128441_("temp_texture1")) itemTexture1 = itemTexture3 = ItemStack.m_41712_(nbtTag.m_128469_("temp_texture1"));
					if (nbtTag.m_128441_("temp_texture2")) itemTexture2 = itemTexture4 = ItemStack.m_41712_(nbtTag.m_128469_("temp_texture2"));
					if (nbtTag.m_128441_("upper_texture1_item")) itemTexture1 = ItemStack.m_41712_(nbtTag.m_128469_("upper_texture1_item"));
					if (nbtTag.m_128441_("upper_texture2_item")) itemTexture2 = ItemStack.m_41712_(nbtTag.m_128469_("upper_texture2_item"));
					if (nbtTag.m_128441_("lower_texture1_item")) itemTexture3 = ItemStack.m_41712_(nbtTag.m_128469_("lower_texture1_item"));
					if (nbtTag.m_128441_("lower_texture2_item")) itemTexture4 = ItemStack.m_41712_(nbtTag.m_128469_("lower_texture2_item"));
					// With render_door the part names switch from body to door, for example
					// "junkbox/door_upper_material1".
					if (nbtTag.m_128441_("render_door")) part = "door";
				}
			}

			List<BakedModel> list = new ArrayList<>();

			// BOTTOM draws only the lower half, TOP only the upper half, and any other slab type
			// draws both.
			if (slabType != SlabType.BOTTOM)
			{
				// The particle comes from the half's first material even when that material is not
				// drawn in this render layer.
				String particle = CacheBuilder.INSTANCE.getTexture(itemTexture1);
				String texture1 = getTextureForRenderLayer(itemTexture1, renderType);
				String texture2 = getTextureForRenderLayer(itemTexture2, renderType);

				add(list, String.format("junkbox/%s_upper_material1", part), texture1, facing, particle);
				add(list, String.format("junkbox/%s_upper_material2", part), texture2, facing, particle);
			}

			if (slabType != SlabType.TOP)
			{
				String particle = CacheBuilder.INSTANCE.getTexture(itemTexture3);
				String texture3 = getTextureForRenderLayer(itemTexture3, renderType);
				String texture4 = getTextureForRenderLayer(itemTexture4, renderType);

				add(list, String.format("junkbox/%s_lower_material1", part), texture3, facing, particle);
				add(list, String.format("junkbox/%s_lower_material2", part), texture4, facing, particle);
			}

			return list;
		}

		// Returns the material texture only when the material belongs to the given render layer
		private static String getTextureForRenderLayer(ItemStack stack, RenderType layer)
		{
			// A null result tells add() to skip the part, so an empty slot or a null layer adds
			// nothing.
			if (layer == null || stack.m_41619_()) return null;

			BlockState materialState = UseContext.getBlockPlacementStateFor(stack);
			// Translucent is tested before cutout, so a material counting as both goes only to the
			// translucent layer; a material that is neither goes to the third type.
			boolean doRender = layer == (ClientFunction.isTranslucent(materialState) ? RenderType.m_110466_() : ClientFunction.isCutout(materialState) ? RenderType.m_110463_() : RenderType.m_110451_());

			return doRender ? CacheBuilder.INSTANCE.getTexture(stack) : null;
		}
	}

	/**
	 * A null texture key, or a null model from CacheBuilder, is skipped, so a half can add fewer
	 * than its two parts.
	 */
	private static void add(List<BakedModel> list, String part, String key, Direction facing, String particle)
	{
		if (key != null)
		{
			BakedModel model = CacheBuilder.getJunkbox(part, key, facing, particle);
			if (model != null) list.add(model);
		}
	}

	private static class ItemHandler
	{
		static ItemHandler INSTANCE = new ItemHandler();
		/**
		 * Built once when the class loads and shared by every cached item model.
		 */
		private static final ItemTransforms TRANSFORMS = buildTransforms();

		BakedModel getModel(ItemStack stack, BakedModel original)
		{
			// Stacks whose item is not ITextured keep the model they were given.
			if (stack.m_41619_() || !(stack.m_41720_() instanceof ITextured)) return original;

			ItemStack item1 = ITextured.getMaterial(stack, 0), item2 = ITextured.getMaterial(stack, 1);
			// An empty material is replaced by the matching default only when its texture name is
			// chosen; item1 and item2 themselves stay as read.
			String texture1 = CacheBuilder.INSTANCE.getTexture(item1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : item1);
			String texture2 = CacheBuilder.INSTANCE.getTexture(item2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : item2);
			// The texture names form the cache key, so for example textures A and B give
			// "junkbox::A::B", and any two stacks with the same pair share one model.
			String modelKey = "junkbox::" + texture1 + "::" + texture2;

			// Each key is assembled once; later calls return the stored model.
			if (!CacheBuilder.INSTANCE.ITEM_CACHE.containsKey(modelKey))
			{
				List<BakedModel> list = new ArrayList<>();

				// The item shows the lower half's body and door facing south, and each material's
				// texture is also its part's particle.
				add(list, "junkbox/body_lower_material1", texture1, Direction.SOUTH, texture1);
				add(list, "junkbox/door_lower_material1", texture1, Direction.SOUTH, texture1);
				add(list, "junkbox/body_lower_material2", texture2, Direction.SOUTH, texture2);
				add(list, "junkbox/door_lower_material2", texture2, Direction.SOUTH, texture2);

				BlockState state1 = UseContext.getBlockPlacementStateFor(item1), state2 = UseContext.getBlockPlacementStateFor(item2);
				// Item layers pick the third sheet if either material state is translucent,
				// otherwise the second if either is cutout, otherwise the first.
				CacheBuilder.INSTANCE.ITEM_CACHE.put(modelKey, new AssembledBakedModel(list, TRANSFORMS).setItemLayers
				(
					!ClientFunction.isTranslucent(state1) && !ClientFunction.isTranslucent(state2) ?
					(!ClientFunction.isCutout(state1) && !ClientFunction.isCutout(state2) ? Sheets.m_110789_() : Sheets.m_110790_()) :
					Sheets.m_110792_()
				));
			}

			return CacheBuilder.INSTANCE.ITEM_CACHE.get(modelKey);
		}

		static ItemTransforms buildTransforms()
		{
			// Arguments are rotation in degrees, translation in sixteenths of a block, then scale;
			// create() divides the translation by 16, so 2.5 becomes 0.15625.
			ItemTransform thirdperson_left = create(75, 45, 0, 0, 2.5f, 0, 0.375f, 0.375f, 0.375f);
			ItemTransform thirdperson_right = create(75, 45, 0, 0, 2.5f, 0, 0.375f, 0.375f, 0.375f);
			ItemTransform firstperson_left = create(0, 225, 0, 0, 0, 0, 0.4f, 0.4f, 0.4f);
			ItemTransform firstperson_right = create(0, 45, 0, 0, 0, 0, 0.4f, 0.4f, 0.4f);
			ItemTransform head = ItemTransform.f_111754_;
			ItemTransform gui = create(30, 225, 0, 0, 0, 0, 0.625f, 0.625f, 0.625f);
			ItemTransform ground = create(0, 0, 0, 0, 3, 0, 0.25f, 0.25f, 0.25f);
			ItemTransform fixed = create(0, 0, 0, 0, 0, 0, 0.5f, 0.5f, 0.5f);

			// The constructor takes the transforms by position, so this order decides which view
			// each one serves.
			return new ItemTransforms(thirdperson_left, thirdperson_right, firstperson_left, firstperson_right, head, gui, ground, fixed);
		}

		private static ItemTransform create(float rX, float rY, float rZ, float tX, float tY, float tZ, float sX, float sY, float sZ)
		{
			Vector3f rotation = new Vector3f(rX, rY, rZ);

			Vector3f translation = new Vector3f(tX, tY, tZ);
			translation.mul(0.0625f);
			// The -5 and 5 bounds apply after the 1/16 scaling, so they are in block units: an
			// input of 80 reaches 5.
			translation.set(Mth.m_14036_(translation.x, -5, 5), Mth.m_14036_(translation.y, -5, 5), Mth.m_14036_(translation.z, -5, 5));

			Vector3f scale = new Vector3f(sX, sY, sZ);
			// Scale bounds of -4 and 4 apply to the raw values, with no unit conversion.
			scale.set(Mth.m_14036_(scale.x, -4, 4), Mth.m_14036_(scale.y, -4, 4), Mth.m_14036_(scale.z, -4, 4));

			return new ItemTransform(rotation, translation, scale);
		}
	}
}
