/*
 * Builds the client-side model for stacking blocks and their items from cached part models,
 * retexturing each with materials taken from NBT. One loader yields one geometry, and baking it
 * prepares CacheBuilder and returns one stateless baked model. For blocks, the state's facing and
 * variant, plus an optional door flag in the model-data tag, choose the part names. Each render
 * layer keeps only the materials that belong to it. For items, body and both doors are assembled
 * facing south and cached under the pair of material textures, with an item layer chosen from the
 * two materials.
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
import dallelin.multistorage.common.block.BlockStacking;
import dallelin.multistorage.common.item.ITextured;

@OnlyIn(Dist.CLIENT)
public class ModelStacking
{
	/**
	 * The single public loader; nothing else can create one.
	 */
	public static final Loader INSTANCE = new Loader();
	
	/**
	 * Shared by every stacking block and item. Per-block appearance comes only from the block
	 * state and ModelData given to each call.
	 */
	private static class Baked extends CompositeBakedModel
	{
		private static final Baked INSTANCE = new Baked();
		
		/**
		 * The sprite comes from the second material only. The first material, which the block path
		 * uses as its particle texture, plays no part here.
		 */
		@Override
		public TextureAtlasSprite getParticleIcon(ModelData data)
		{
			// Starts empty so that a missing tag or a missing second material key falls back to the
			// stone particle below.
			ItemStack materialItem = ItemStack.f_41583_;
			
			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);
				if (nbtTag != null && nbtTag.m_128441_(ITextured.MATERIAL_KEYS[1])) materialItem = ItemStack.m_41712_(nbtTag.m_128469_(ITextured.MATERIAL_KEYS[1]));
			}
			
			if (materialItem.m_41619_()) materialItem = new ItemStack(Blocks.f_50069_);
			return CacheBuilder.INSTANCE.getTextureSprite(materialItem);
		}
		
		@Override
		public boolean m_7541_() { return false; }
		
		@Override
		public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
		{
			// Requesting every layer means getList runs once per layer. Each material then
			// survives only in the layer its own block uses.
			return ChunkRenderTypeSet.of
			(
				RenderType.m_110466_(),
				RenderType.m_110463_(),
				RenderType.m_110451_()
			);
		}
		
		/**
		 * The side is not passed on, so the same parts are returned for every side query.
		 */
		@Override
		protected List<BakedModel> handleBlockState(BlockState originalState, Direction side, RandomSource rand, ModelData data, RenderType layer)
		{ return BlockHandler.INSTANCE.getList(originalState, data, layer); }
		
		@Override
		protected BakedModel handleItemState(BakedModel originalModel, ItemStack stack, Level world, LivingEntity entity)
		{ return ItemHandler.INSTANCE.getModel(stack, originalModel); }
	}
	
	private static class BlockHandler
	{
		static BlockHandler INSTANCE = new BlockHandler();
		
		List<BakedModel> getList(BlockState originalState, ModelData data, RenderType layer)
		{
			// Blocks of another type produce no quads.
			if (!(originalState.m_60734_() instanceof BlockStacking)) return Collections.emptyList();
			
			// Both properties are read straight from the state, so the state must be a
			// BlockStacking state. The check above guarantees this.
			Direction facing = originalState.m_61143_(BlockStacking.FACING);
			BlockStacking.EnumVariant variant = originalState.m_61143_(BlockStacking.VARIANT);
			ItemStack itemTexture1 = ItemStack.f_41583_, itemTexture2 = ItemStack.f_41583_;
			String partName = "body";
			
			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);
				if (nbtTag != null)
				{
					if (nbtTag.m_128441_("texture1_item")) itemTexture1 = ItemStack.m_41712_(nbtTag.m_128469_("texture1_item"));
					if (nbtTag.m_128441_("texture2_item")) itemTexture2 = ItemStack.m_41712_(nbtTag.m_128469_("texture2_item"));
					// The door flag only matters when the key exists. True gives "door_right" and
					// false gives "door_left". Without the key the plain "body" part is used.
					if (nbtTag.m_128441_("get_door")) partName = nbtTag.m_128471_("get_door") ? "door_right" : "door_left";
				}
			}
			// particle follows the first material and ignores the layer. Either texture is null
			// when the material belongs to a different layer, and add then leaves that part out.
			String particle = CacheBuilder.INSTANCE.getTexture(itemTexture1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : itemTexture1),
				   texture1 = getTextureForRenderLayer(itemTexture1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : itemTexture1, layer),
				   texture2 = getTextureForRenderLayer(itemTexture2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : itemTexture2, layer);
				   
			List<BakedModel> list = new ArrayList<>();
			
			// Part names join part and variant. For example, partName "door_left" with a variant
			// whose name is "single" gives "stacking/door_left_single_material1".
			ModelStacking.add(list, String.format("stacking/%s_%s_material1", partName, variant.m_7912_()), texture1, facing, particle);
			ModelStacking.add(list, String.format("stacking/%s_%s_material2", partName, variant.m_7912_()), texture2, facing, particle);
			
			return list;
		}
		
		/**
		 * Maps the material's placement state to one layer: translucent first, then cutout,
		 * otherwise the third layer. It returns the texture key only when the requested layer is
		 * that one. For example, a cutout material returns null for the translucent pass. A null
		 * layer or an empty stack gives null.
		 */
		private static String getTextureForRenderLayer(ItemStack stack, RenderType layer)
		{
			if (layer == null || stack.m_41619_()) return null;
			
			BlockState materialState = UseContext.getBlockPlacementStateFor(stack);
			
			// Since we re-draw this, we need to only put it back in the layers it belongs (or needs to be)
			boolean doRender = layer == (ClientFunction.isTranslucent(materialState) ? RenderType.m_110466_() :
										ClientFunction.isCutout(materialState) ? RenderType.m_110463_() : RenderType.m_110451_());
										
			return doRender ? CacheBuilder.INSTANCE.getTexture(stack) : null;
		}
	}
	
	/**
	 * Like the queue version but also passes a facing. A null key, or no cached model for the
	 * part, adds nothing.
	 */
	private static void add(List<BakedModel> list, String part, String key, Direction facing, String particle)
	{
		if (key != null)
		{
			BakedModel model = CacheBuilder.getStacking(part, key, facing, particle);
			if (model != null) list.add(model);
		}
	}
	
	private static class ItemHandler
	{
		static ItemHandler INSTANCE = new ItemHandler();
		/**
		 * Created when the class loads and shared by all stacking item models.
		 */
		private static final ItemTransforms TRANSFORMS = buildTransforms();
		
		BakedModel getModel(ItemStack originalStack, BakedModel originalModel)
		{
			// Stacks that are empty or not ITextured fall back to the incoming model.
			if (originalStack.m_41619_() || !(originalStack.m_41720_() instanceof ITextured)) return originalModel;
			ItemStack item1 = ITextured.getMaterial(originalStack, 0);
			ItemStack item2 = ITextured.getMaterial(originalStack, 1);
			
			String texture1 = CacheBuilder.INSTANCE.getTexture(item1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : item1);
			String texture2 = CacheBuilder.INSTANCE.getTexture(item2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : item2);
			// For example, textures "a" and "b" give "stacking::a::b". The prefix keeps these
			// entries apart from queue entries in the shared item cache.
			String modelKey = "stacking::" + texture1 + "::" + texture2;
			
			// Model not yet cached?
			if (!CacheBuilder.INSTANCE.ITEM_CACHE.containsKey(modelKey))
			{
				// Body and both doors are drawn together, all facing south, each with its own
				// material as particle.
				List<BakedModel> list = new ArrayList<>();
				ModelStacking.add(list, "stacking/body_single_material1", texture1, Direction.SOUTH, texture1);
				ModelStacking.add(list, "stacking/door_left_single_material1", texture1, Direction.SOUTH, texture1);
				ModelStacking.add(list, "stacking/door_right_single_material1", texture1, Direction.SOUTH, texture1);
				ModelStacking.add(list, "stacking/body_single_material2", texture2, Direction.SOUTH, texture2);
				ModelStacking.add(list, "stacking/door_left_single_material2", texture2, Direction.SOUTH, texture2);
				ModelStacking.add(list, "stacking/door_right_single_material2", texture2, Direction.SOUTH, texture2);
				
				// These states decide the item layer below.
				BlockState state1 = UseContext.getBlockPlacementStateFor(item1);
				BlockState state2 = UseContext.getBlockPlacementStateFor(item2);
				
				// Translucency in either material wins, then cutout in either one. Only when both
				// are neither does the third sheet apply. For example, one translucent and one
				// cutout material give the translucent sheet.
				CacheBuilder.INSTANCE.ITEM_CACHE.put(modelKey, new AssembledBakedModel(list, TRANSFORMS).setItemLayers
				(
					ClientFunction.isTranslucent(state1) || ClientFunction.isTranslucent(state2) ? Sheets.m_110792_() :
					ClientFunction.isCutout(state1) || ClientFunction.isCutout(state2) ? Sheets.m_110790_() : Sheets.m_110789_()
				));
			}
			
			return CacheBuilder.INSTANCE.ITEM_CACHE.get(modelKey);
		}
		
		/**
		 * Same per-context transforms as the queue items, with the default transform for the head.
		 */
		static ItemTransforms buildTransforms()
		{
			ItemTransform thirdperson_left = create(75.0F, 45.0F, 0.0F, 0.0F, 2.5F, 0.0F, 0.375F, 0.375F, 0.375F);
			ItemTransform thirdperson_right = create(75.0F, 45.0F, 0.0F, 0.0F, 2.5F, 0.0F, 0.375F, 0.375F, 0.375F);
			ItemTransform firstperson_left = create(0.0F, 225.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.4F, 0.4F, 0.4F);
			ItemTransform firstperson_right = create(0.0F, 45.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.4F, 0.4F, 0.4F);
			ItemTransform head = ItemTransform.f_111754_;
			ItemTransform gui = create(30.0F, 225.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.625F, 0.625F, 0.625F);
			ItemTransform ground = create(0.0F, 0.0F, 0.0F, 0.0F, 3.0F, 0.0F, 0.25F, 0.25F, 0.25F);
			ItemTransform fixed = create(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.5F, 0.5F);
			return new ItemTransforms(thirdperson_left, thirdperson_right, firstperson_left, firstperson_right, head, gui, ground, fixed);
		}
		
		/**
		 * Translation is scaled by 1/16 and clamped to ±5, and scale is clamped to ±4. For
		 * example, a ground y of 3.0 becomes 3.0 × 0.0625 = 0.1875.
		 */
		private static ItemTransform create(float rotX, float rotY, float rotZ, float tranX, float tranY, float tranZ, float scaleX, float scaleY, float scaleZ)
		{
			Vector3f rotation = new Vector3f(rotX, rotY, rotZ);
			Vector3f translation = new Vector3f(tranX, tranY, tranZ);
			translation.mul(0.0625F);
			translation.set(Mth.m_14036_(translation.x, -5F, 5F), Mth.m_14036_(translation.y, -5F, 5F), Mth.m_14036_(translation.z, -5F, 5F));
			Vector3f scale = new Vector3f(scaleX, scaleY, scaleZ);
			scale.set(Mth.m_14036_(scale.x, -4F, 4F), Mth.m_14036_(scale.y, -4F, 4F), Mth.m_14036_(scale.z, -4F, 4F));
			return new ItemTransform(rotation, translation, scale);
		}
	}
	
	// ========================================================================================================================================
	// Loader
	// ========================================================================================================================================
	
	public static class Loader implements IGeometryLoader<Geometry>
	{
		private Loader() { }
		
		/**
		 * Reads nothing from the JSON and always returns the shared geometry.
		 */
		@Override
		public Geometry read(JsonObject modelContents, JsonDeserializationContext deserializationContext) throws JsonParseException
		{ return Geometry.INSTANCE; }
	}
	
	// ========================================================================================================================================
	// Geometry
	// ========================================================================================================================================
	
	private static class Geometry implements IUnbakedGeometry<Geometry>
	{
		private static final Geometry INSTANCE = new Geometry();
		
		/**
		 * Passes the baker and sprite getter to CacheBuilder first, then returns the one baked
		 * model for every location.
		 */
		@Override
		public BakedModel bake(IGeometryBakingContext owner, ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelTransform, ItemOverrides overrides, ResourceLocation modelLocation)
		{
			CacheBuilder.INSTANCE.preBakeSetup(bakery, spriteGetter);
			return Baked.INSTANCE;
		}
	}
}
