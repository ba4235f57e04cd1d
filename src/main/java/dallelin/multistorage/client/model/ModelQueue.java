/*
 * Builds the client-side model for queue blocks and their items by stacking cached part models,
 * each retextured with the materials taken from NBT. The loader returns one shared geometry, and
 * baking it readies CacheBuilder and then hands back one shared baked model. For blocks, every
 * render layer call reads the model-data tag and keeps only the material parts that belong in that
 * layer. Face overlays are added only on the translucent pass. For items, the two material
 * textures form a key into CacheBuilder's item cache, so each pair is assembled once and reused.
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
import dallelin.multistorage.common.block.BlockQueue;
import dallelin.multistorage.common.item.ITextured;

@OnlyIn(Dist.CLIENT)
public class ModelQueue
{
	/**
	 * Only loader instance; its constructor is private, so all queue geometry goes through this
	 * object.
	 */
	public static final Loader INSTANCE = new Loader();
	
	/**
	 * One shared baked model serves every queue block and item, so it keeps no per-block state:
	 * everything it draws comes from the ModelData or ItemStack passed to each call.
	 */
	private static class Baked extends CompositeBakedModel
	{
		private static final Baked INSTANCE = new Baked();
		
		@Override
		public TextureAtlasSprite getParticleIcon(ModelData data)
		{
			// Starts empty so that a missing tag, a null tag or a missing second material key all fall
			// back to the stone particle below.
			ItemStack materialItem = ItemStack.f_41583_;
			
			// Only the second material key is read here. If the property is absent, the tag is
			// null or the key is missing, the stack stays empty and the fallback block supplies
			// the particle sprite.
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
			// All three layers are declared for every block, so the composite model is asked once
			// per layer. getTextureForRenderLayer then keeps each material in the one layer its
			// own block would use.
			return ChunkRenderTypeSet.of
			(
				RenderType.m_110466_(),
				RenderType.m_110463_(),
				RenderType.m_110451_()
			);
		}
		
		@Override
		protected List<BakedModel> handleBlockState(BlockState originalState, Direction side, RandomSource rand, ModelData data, RenderType layer)
		{ return BlockHandler.INSTANCE.getList(originalState, data, side, layer); }
		
		@Override
		protected BakedModel handleItemState(BakedModel originalModel, ItemStack stack, Level world, LivingEntity entity)
		{ return ItemHandler.INSTANCE.getModel(stack, originalModel); }
	}
	
	private static class BlockHandler
	{
		static BlockHandler INSTANCE = new BlockHandler();
		
		List<BakedModel> getList(BlockState originalState, ModelData data, Direction side, RenderType layer)
		{
			// Any other block gets an empty list and nothing is drawn.
			if (!(originalState.m_60734_() instanceof BlockQueue)) return Collections.emptyList();
			
			// Empty stacks stand for missing materials and are swapped for the defaults below. A
			// null indexes array means no face overlays at all.
			ItemStack itemTexture1 = ItemStack.f_41583_, itemTexture2 = ItemStack.f_41583_;
			byte[] indexes = null;
			
			if (data.has(ModelProperties.NBTProperty))
			{
				CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);
				if (nbtTag != null)
				{
					if (nbtTag.m_128441_("texture1_item")) itemTexture1 = ItemStack.m_41712_(nbtTag.m_128469_("texture1_item"));
					if (nbtTag.m_128441_("texture2_item")) itemTexture2 = ItemStack.m_41712_(nbtTag.m_128469_("texture2_item"));
					if (nbtTag.m_128441_("indexes")) indexes = nbtTag.m_128463_("indexes");
				}
			}
			// The particle always uses the first material and is not filtered by layer. texture1
			// and texture2 are null when the current layer is not that material's layer.
			String particle = CacheBuilder.INSTANCE.getTexture(itemTexture1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : itemTexture1),
				   texture1 = getTextureForRenderLayer(itemTexture1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : itemTexture1, layer),
				   texture2 = getTextureForRenderLayer(itemTexture2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : itemTexture2, layer);
			
			List<BakedModel> list = new ArrayList<>();
			
			// A null texture makes add skip the part, which is how each material disappears from
			// the layers it does not belong to.
			ModelQueue.add(list, "queue/body_material1", texture1, particle);
			ModelQueue.add(list, "queue/body_material2", texture2, particle);
			
			// Overlays are drawn only in the translucent layer and only for a real face. A null
			// side gets none. The stored array is indexed by the face's index, so it must be at
			// least as long as the largest index asked for.
			if (layer == RenderType.m_110466_() && side != null && indexes != null)
			{
				int value = indexes[side.m_122411_()];
				
				if (value >= 0)
				{
					ModelQueue.add(list, "queue/overlay_io1", "default", particle);
					ModelQueue.add(list, "queue/overlay_io2", "default", particle);
					
					// A negative value shows no overlays. Otherwise the port overlay appears when
					// value % 5 is 3 or 4. For example, 3 and 8 add it, while 0, 5 and 7 do not.
					if (value % 5 > 2) ModelQueue.add(list, "queue/overlay_port", "default", particle);
				}
			}
			
			return list;
		}
	}
	
	/**
	 * Returns the cached texture key only when the given layer matches the layer the material's
	 * placement state would use. For example, a material judged translucent returns null when
	 * queried for the cutout layer, and its key for the translucent layer. A null layer or an
	 * empty stack gives null.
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
	
	/**
	 * Skips the part when the texture key is null, or when CacheBuilder has no model for that part
	 * and key.
	 */
	private static void add(List<BakedModel> list, String part, String key, String particle)
	{
		if (key != null)
		{
			BakedModel model = CacheBuilder.getQueue(part, key, particle);
			if (model != null) list.add(model);
		}
	}
	
	private static class ItemHandler
	{
		static ItemHandler INSTANCE = new ItemHandler();
		/**
		 * Built once when the class loads and shared by every cached queue item model.
		 */
		private static final ItemTransforms TRANSFORMS = buildTransforms();
		
		BakedModel getModel(ItemStack originalStack, BakedModel originalModel)
		{
			// Empty stacks and items that are not ITextured keep the model they came with.
			if (originalStack.m_41619_() || !(originalStack.m_41720_() instanceof ITextured)) return originalModel;
			ItemStack item1 = ITextured.getMaterial(originalStack, 0);
			ItemStack item2 = ITextured.getMaterial(originalStack, 1);
			
			String texture1 = CacheBuilder.INSTANCE.getTexture(item1.m_41619_() ? ITextured.DEFAULT_MATERIALS[0] : item1);
			String texture2 = CacheBuilder.INSTANCE.getTexture(item2.m_41619_() ? ITextured.DEFAULT_MATERIALS[1] : item2);
			// For example, textures "a" and "b" give "queue::a::b". Any later stack with the same
			// pair reuses the same model.
			String modelKey = "queue::" + texture1 + "::" + texture2;
			
			// Model not yet cached?
			if (!CacheBuilder.INSTANCE.ITEM_CACHE.containsKey(modelKey))
			{
				// Unlike the block path, all five parts are always included, with no layer
				// filtering and no face index check. Each part uses its own material texture as
				// particle.
				List<BakedModel> list = new ArrayList<>();
				ModelQueue.add(list, "queue/body_material1", texture1, texture1);
				ModelQueue.add(list, "queue/body_material2", texture2, texture2);
				ModelQueue.add(list, "queue/overlay_io1", "default", texture2);
				ModelQueue.add(list, "queue/overlay_io2", "default", texture2);
				ModelQueue.add(list, "queue/overlay_port", "default", texture2);
				
				UseContext.getBlockPlacementStateFor(item1);
				UseContext.getBlockPlacementStateFor(item2);
				
				// Every queue item model gets the same item layer, whatever its materials are.
				// ModelStacking uses this sheet only for translucent materials.
				CacheBuilder.INSTANCE.ITEM_CACHE.put(modelKey, new AssembledBakedModel(list, TRANSFORMS).setItemLayers
				(
					Sheets.m_110792_()
				));
			}
			
			return CacheBuilder.INSTANCE.ITEM_CACHE.get(modelKey);
		}
		
		/**
		 * One transform per display context, in the constructor's argument order. The head context
		 * keeps the library's default transform.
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
		 * Translation is given in sixteenths of a block, then clamped to ±5, and scale is clamped
		 * to ±4. For example, a y translation of 2.5 becomes 2.5 × 0.0625 = 0.15625.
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
		 * The JSON contents are ignored. Every model file naming this loader gets the same
		 * geometry.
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
		 * CacheBuilder is readied with this baker and sprite getter before the shared baked model
		 * is handed out.
		 */
		@Override
		public BakedModel bake(IGeometryBakingContext owner, ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelTransform, ItemOverrides overrides, ResourceLocation modelLocation)
		{
			CacheBuilder.INSTANCE.preBakeSetup(bakery, spriteGetter);
			return Baked.INSTANCE;
		}
	}
}
