// Stand-in for Minecraft's ModelBaker: hands out the unbaked models by location during baking.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface ModelBaker
{
	/** The unbaked model at the location. */
	UnbakedModel m_245361_(ResourceLocation location);
}
