// Stand-in for Minecraft's Material: a texture location on an atlas.
package net.minecraft.client.resources.model;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class Material
{
	private final ResourceLocation atlasLocation;
	private final ResourceLocation texture;

	public Material(ResourceLocation atlasLocation, ResourceLocation texture)
	{
		this.atlasLocation = atlasLocation;
		this.texture = texture;
	}

	public ResourceLocation atlasLocation()
	{
		return atlasLocation;
	}

	public ResourceLocation texture()
	{
		return texture;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Material material && atlasLocation.equals(material.atlasLocation) && texture.equals(material.texture);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(atlasLocation, texture);
	}
}
