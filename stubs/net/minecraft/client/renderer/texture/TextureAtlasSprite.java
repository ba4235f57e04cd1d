// Stand-in for Minecraft's TextureAtlasSprite: a sprite that only keeps the name of its texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite
{
	private final ResourceLocation name;

	public TextureAtlasSprite(ResourceLocation name)
	{
		this.name = name;
	}

	public ResourceLocation getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return "TextureAtlasSprite{" + name + "}";
	}
}
