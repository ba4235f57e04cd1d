/*
 * Supplies a block model that shows whatever block state a chameleon block carries in its model
 * data. The loader ignores the JSON and returns one shared geometry. Baking that geometry primes
 * the part cache, bakes the chameleon base model into CACHED_MODEL and returns one shared Baked
 * model. At render time Baked reads the copied state, that state's model data and an NBT tag of
 * per-layer flags from ModelData, and draws the copied block's quads in each layer whose flag is
 * true. With no copied state it draws its own base quads in a single layer, and particle and
 * ambient-occlusion queries follow the same choice.
 */
package dallelin.multistorage.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.client.model.IAdaptiveAmbientOcclusion;
import dallelin.core.client.model.SimpleBakedModel;
import dallelin.core.client.model.data.ModelProperties;
import dallelin.multistorage.MultiStorage;
import dallelin.multistorage.common.block.BlockChameleon;

@OnlyIn(Dist.CLIENT)
public class ModelChameleon
{
	private static final ResourceLocation MODEL_BASE = new ResourceLocation("multistorage:block/chameleon");
	private static final ResourceLocation PARTICLE_DEFAULT = new ResourceLocation("multistorage:block/chameleon");

	/**
	 * Built anew by every bake, so a resource reload takes the new sprites; it stays null if
	 * fetching the base model failed.
	 */
	private static BakedModel CACHED_MODEL;

	public static class Loader implements IGeometryLoader<Geometry>
	{
		private Loader() {}

		/**
		 * The model contents are not read, so every JSON that names this loader yields the same
		 * geometry.
		 */
		@Override
		public Geometry read(JsonObject modelContents, JsonDeserializationContext deserializationContext) throws JsonParseException
		{
			return Geometry.INSTANCE;
		}
	}
	public static final Loader INSTANCE = new Loader();

	private static class Geometry implements IUnbakedGeometry<Geometry>
	{
		private static final Geometry INSTANCE = new Geometry();

		@Override
		public BakedModel bake(IGeometryBakingContext owner, ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelTransform, ItemOverrides overrides, ResourceLocation modelLocation)
		{
			// Part models are fetched again on each chameleon bake, before the base model is
			// built.
			CacheBuilder.INSTANCE.preBakeSetup(bakery, spriteGetter);

			// A null result here makes getQuads skip the self-rendered base quads instead of
			// failing.
			CACHED_MODEL = create(bakery, spriteGetter, modelLocation);

			return Baked.INSTANCE;
		}

		private BakedModel create(ModelBaker bakery, Function<Material, TextureAtlasSprite> spriteGetter, ResourceLocation modelLocation)
		{
			UnbakedModel unbaked;

			try
			{
				unbaked = bakery.m_245361_(MODEL_BASE);
			}
			catch (Exception ignored)
			{
				MultiStorage.LOGGER.error("Unable to retrieve model form the ModelLoaderRegistry, this part may not render correctly: " + MODEL_BASE);
				return null;
			}

			// Baked without rotation, under the location of the model currently being baked.
			return unbaked.m_7611_(bakery, spriteGetter, BlockModelRotation.X0_Y0, modelLocation);
		}
	}

	private static class Baked extends SimpleBakedModel implements IAdaptiveAmbientOcclusion
	{
		private static final Baked INSTANCE = new Baked();

		@Override
		public TextureAtlasSprite getParticleIcon(ModelData data)
		{
			// The particle comes from the copied block's model, using that block's own model data
			// when it is stored; otherwise the default chameleon sprite is used.
			if (data.has(ModelProperties.BlockStateProperty))
			{
				BlockState clonedState = data.get(ModelProperties.BlockStateProperty);

				if (clonedState != null)
				{
					BakedModel model = Minecraft.m_91087_().m_91289_().m_110907_().m_110893_(clonedState);
					ModelData clonedData = data.has(ModelProperties.ModelDataProperty) ? data.get(ModelProperties.ModelDataProperty) : null;
					return clonedData != null ? model.getParticleIcon(clonedData) : model.m_6160_();
				}
			}

			return CacheBuilder.INSTANCE.getTextureSprite(PARTICLE_DEFAULT);
		}

		@Override
		public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data)
		{
			// Every state offers these four layers, and getQuads decides per layer, through the
			// NBT flags, which of them actually get quads.
			return ChunkRenderTypeSet.of(RenderType.m_110466_(), RenderType.m_110457_(), RenderType.m_110463_(), RenderType.m_110451_());
		}

		@Override
		public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource rand)
		{
			// The query without model data yields no quads; all geometry comes through the
			// ModelData overload below.
			return new LinkedList<>();
		}

		@Override
		public boolean useAmbientOcclusion(BlockState state, ModelData data, RenderType layer)
		{
			// A null layer is named as m_110451_ only for the flag lookup, while the original
			// layer is passed on unchanged.
			Pair<BlockState, BakedModel> pair = getClonedModel(data, Objects.requireNonNullElse(layer, RenderType.m_110451_()).toString());

			if (pair != null && pair.getRight() != null)
			{
				BakedModel model = pair.getRight();

				if (model instanceof IAdaptiveAmbientOcclusion)
				{
					ModelData clonedData = data.has(ModelProperties.ModelDataProperty) ? data.get(ModelProperties.ModelDataProperty) : null;
					return ((IAdaptiveAmbientOcclusion) model).useAmbientOcclusion(pair.getLeft(), clonedData != null ? clonedData : ModelData.EMPTY, layer);
				}

				return model.useAmbientOcclusion(pair.getLeft(), layer);
			}

			// Ambient occlusion stays on whenever no copied model is chosen, whether no state is
			// stored or the layer's flag is off.
			return true;
		}

		/**
		 * Returns null when no copied state is stored. Returns (state, null) when the state exists
		 * but the tag fails either check on the layer name. Returns (state, that state's block
		 * model) only when both NBT checks on the layer name pass.
		 */
		private Pair<BlockState, BakedModel> getClonedModel(ModelData data, String layer)
		{
			if (data.has(ModelProperties.BlockStateProperty))
			{
				BlockState clonedState = data.get(ModelProperties.BlockStateProperty);

				if (clonedState != null)
				{
					if (data.has(ModelProperties.NBTProperty))
					{
						CompoundTag nbtTag = data.get(ModelProperties.NBTProperty);

						if (nbtTag != null)
						{
							if (nbtTag.m_128441_(layer) && nbtTag.m_128471_(layer))
								return Pair.of(clonedState, Minecraft.m_91087_().m_91289_().m_110907_().m_110893_(clonedState));
						}
					}

					return Pair.of(clonedState, null);
				}
			}

			return null;
		}

		@Override
		public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType layer)
		{
			List<BakedQuad> quads = new LinkedList<>();

			if (state != null && state.m_60734_() instanceof BlockChameleon)
			{
				boolean renderSelf = true;
				Pair<BlockState, BakedModel> pair = getClonedModel(data, Objects.requireNonNullElse(layer, RenderType.m_110451_()).toString());

				// Any stored copied state turns off the base model, even in layers where the
				// copied model is not drawn; those layers stay empty.
				if (pair != null)
				{
					renderSelf = false;
					BakedModel model = pair.getRight();

					if (model != null)
					{
						ModelData clonedData = data.has(ModelProperties.ModelDataProperty) ? data.get(ModelProperties.ModelDataProperty) : null;
						quads = model.getQuads(pair.getLeft(), side, rand, clonedData != null ? clonedData : ModelData.EMPTY, layer);
					}
				}

				// addAll only ever touches the fresh list, because renderSelf is false whenever
				// quads was replaced by the copied model's list. The base quads go only into the
				// m_110463_ layer.
				if (renderSelf && layer == RenderType.m_110463_() && CACHED_MODEL != null)
					quads.addAll(CACHED_MODEL.m_213637_(state, side, rand));
			}

			return quads;
		}

		/**
		 * Item rendering keeps this model for every stack, since the override returns the model it
		 * is given.
		 */
		@Override
		public ItemOverrides m_7343_() { return new ItemOverrides(){ @Override public  BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel world, LivingEntity entity, int seed) { return model; }}; }
	}
}
