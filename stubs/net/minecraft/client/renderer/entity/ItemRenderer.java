// Stand-in for Minecraft's ItemRenderer: picks an item stack's model (its block's model, through the model's item overrides); drawing does nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class ItemRenderer
{
	/** The model the stack is drawn with. */
	public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed)
	{
		BakedModel model = ModelManager.INSTANCE.getBlockModel((stack.m_41720_() instanceof BlockItem blockItem ? blockItem.m_40614_() : Blocks.f_50016_).m_49966_());
		// Drops the level; Minecraft hands a client level to the overrides.
		return model.m_7343_().m_173464_(model, stack, null, entity, seed);
	}

	/** Draws the stack with the model: nothing is drawn. */
	public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model)
	{
	}
}
