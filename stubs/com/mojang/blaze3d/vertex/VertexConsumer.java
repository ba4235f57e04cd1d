// Stand-in for Minecraft's VertexConsumer: a vertex sink; the stand-in draws nothing, so it takes the quads and drops them.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer
{
	/** Takes one quad with its colour, light and overlay. */
	default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light, int overlay)
	{
	}
}
