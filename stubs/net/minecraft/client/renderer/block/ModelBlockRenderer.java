// Stand-in for Minecraft's ModelBlockRenderer: hands every quad the model gives for the layer to the vertex sink (which draws nothing).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Minecraft culls faces hidden by neighbours when checkSides is set and shades with ambient
 * occlusion. Unlike it, this stub ignores level, pos, checkSides and seed, and passes every quad
 * with white colour and zero light.
 */
public class ModelBlockRenderer
{
	public void tesselateWithAO(BlockGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poseStack, VertexConsumer consumer, boolean checkSides, RandomSource random, long seed, int packedOverlay, ModelData modelData, RenderType renderType)
	{
		tesselate(model, state, poseStack, consumer, random, packedOverlay, modelData, renderType);
	}

	public void tesselateWithoutAO(BlockGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poseStack, VertexConsumer consumer, boolean checkSides, RandomSource random, long seed, int packedOverlay, ModelData modelData, RenderType renderType)
	{
		tesselate(model, state, poseStack, consumer, random, packedOverlay, modelData, renderType);
	}

	private void tesselate(BakedModel model, BlockState state, PoseStack poseStack, VertexConsumer consumer, RandomSource random, int packedOverlay, ModelData modelData, RenderType renderType)
	{
		for (Direction side : new Direction[] { null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST })
			for (BakedQuad quad : model.getQuads(state, side, random, modelData, renderType))
				consumer.putBulkData(poseStack.m_85850_(), quad, 1.0F, 1.0F, 1.0F, 0, packedOverlay);
	}
}
