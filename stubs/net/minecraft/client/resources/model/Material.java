// Stand-in for Minecraft's Material: a texture location on an atlas.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class Material
{
	private final ResourceLocation texture;

	public Material(ResourceLocation atlasLocation, ResourceLocation texture)
	{
		// Atlas ignored, unlike Minecraft.
		this.texture = texture;
	}

	public ResourceLocation texture()
	{
		return texture;
	}
}
