/*
 * Draws a slightly enlarged block model over a storage block, but only while the local player
 * passes the m_6144_ check and holds an ItemUpgrade in either hand or a wrench in the off hand.
 * m_6922_ picks which block state to show and sets up the transform. It then hands that state to
 * renderModel, which tessellates its model once per render type. An upgrade makes the overlay
 * reflect whether that upgrade fits the block; a wrench shows the block's current storage level.
 */
package dallelin.multistorage.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

import dallelin.core.common.ToolHelper;
import dallelin.multistorage.common.block.IStorageLevel;
import dallelin.multistorage.common.item.ItemUpgrade;

@OnlyIn(Dist.CLIENT)
public class RenderUpgradeable<T extends BlockEntity> implements BlockEntityRenderer<T>
{
	@Override
	@SuppressWarnings("null")
	public void m_6922_(T tile, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay)
	{
		// With no local player, or one failing the m_6144_ check, nothing is drawn.
		Player player = Minecraft.m_91087_().f_91074_;
		if (player == null || !player.m_6144_()) return;
		Item item = null;
		boolean isWrench = false;
		// Scans the main hand first. An upgrade in either hand stops the scan with item set. A
		// wrench counts only in the off hand, so a wrench alone in the main hand draws nothing.
		// Every other pass clears item, so after the loop item is non-null only for an upgrade.
		for (InteractionHand hand : InteractionHand.values())
		{
			ItemStack stack = player.m_21120_(hand);
			item = stack.m_41720_();
			if (item instanceof ItemUpgrade) break; // If we have an upgrade in either hand we are good
			if (hand == InteractionHand.OFF_HAND && ToolHelper.isWrench(stack)) // If we have a wrench in the off hand we are also good
			{
				isWrench = true;
				item = null;
				break;
			}
			item = null;
		}
		if (item != null || isWrench)
		{
			BlockState state = tile.m_58900_();
			Block block = state.m_60734_();
			// Tiles whose block does not implement IStorageLevel get no overlay.
			if (block instanceof IStorageLevel storageBlock)
			{
				// With an upgrade held, the overlay state comes from isUpgrade's verdict for that
				// upgrade's level, one block state per outcome. With only a wrench, the block's
				// current storage level supplies its own highlight state.
				BlockState renderState = item != null ? switch (storageBlock.isUpgrade(state, ((ItemUpgrade) item).getLevel()))
				{
					case SUCCESS -> Blocks.f_50205_.m_49966_();
					case HOLD -> Blocks.f_50148_.m_49966_();
					case FAIL -> Blocks.f_50214_.m_49966_();
					default -> Blocks.f_50147_.m_49966_();
				} : storageBlock.getStorageLevel(state).getHighlight();
				matrixStack.m_85836_();
				// Scaling by 1.05 across and 0.98 up, then shifting in the scaled space, makes the
				// overlay span about -0.026 to 1.024 on x and z and 0.0098 to 0.99 on y. It wraps
				// the block's sides while staying just inside its top and bottom.
				matrixStack.m_85841_(1.05F, 0.98F, 1.05F);
				matrixStack.m_85837_(-0.025D, 0.01F, -0.025D);
				// Passing null model data makes renderModel fall back to ModelData.EMPTY. The
				// matching pose call after it restores the pose, so the scale and shift do not
				// leak into later rendering.
				renderModel(matrixStack, buffer, renderState, tile.m_58904_(), tile.m_58899_(), combinedLight, combinedOverlay, null);
				matrixStack.m_85849_();
			}
		}
	}

	/**
	 * Draws any block state at pos as if it were placed in world, using the caller's pose, light
	 * and overlay values.
	 */
	protected final void renderModel(PoseStack matrixStack, MultiBufferSource buffer, BlockState state, Level world, BlockPos pos, int combinedLight, int combinedOverlay, ModelData modelData)
	{
		BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
		if (modelData == null) modelData = ModelData.EMPTY;
		BakedModel model = dispatcher.m_110910_(state);
		// One new random source is shared by the render-type lookup and every tessellation call in
		// this draw.
		RandomSource random = RandomSource.m_216327_();
		// Ambient occlusion needs Minecraft.m_91086_() to be true and the state to emit no light
		// at pos; each render type must also accept it.
		boolean useAO = Minecraft.m_91086_() && state.getLightEmission(world, pos) == 0;
		// Each render type of the model is drawn into the vertex consumer that buffer gives for
		// that same type.
		for (RenderType rType : model.getRenderTypes(state, random, modelData))
		{
			if (useAO && model.useAmbientOcclusion(state, rType))
			{
				dispatcher.m_110937_().tesselateWithAO(world, model, state, pos, matrixStack, buffer.m_6299_(rType), false, random, combinedLight, combinedOverlay, modelData, rType);
			}
			else
			{
				dispatcher.m_110937_().tesselateWithoutAO(world, model, state, pos, matrixStack, buffer.m_6299_(rType), false, random, combinedLight, combinedOverlay, modelData, rType);
			}
		}
	}
}
