// Replacement for the dallelin core library's CompositeBakedModel: a model whose quads are those of the part models its subclass picks for the state, data and layer, and whose items resolve through its subclass.
package dallelin.core.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public abstract class CompositeBakedModel extends SimpleBakedModel
{
	/**
	 * The part models to draw for the state (never null) in the layer.
	 */
	protected abstract List<BakedModel> handleBlockState(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType);

	/**
	 * The model an item stack is drawn with.
	 */
	protected abstract BakedModel handleItemState(BakedModel model, ItemStack stack, Level world, LivingEntity entity);

	@Override
	public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand)
	{
		return getQuads(state, side, rand, ModelData.EMPTY, null);
	}

	/**
	 * The quads of every part, in order; without a state (an item) there are none.
	 */
	@Override
	public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType)
	{
		List<BakedQuad> quads = new ArrayList<>();
		if (state == null) return quads;

		for (BakedModel part : handleBlockState(state, side, rand, data, renderType))
			quads.addAll(part.getQuads(state, side, rand, ModelData.EMPTY, renderType));

		return quads;
	}

	@Override
	public ItemOverrides m_7343_()
	{
		return new ItemOverrides()
		{
			@Override
			public BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed)
			{
				return handleItemState(model, stack, Minecraft.m_91087_().f_91073_, entity);
			}
		};
	}
}
