package dallelin.multistorage.client.model;

import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.resources.ResourceLocation;

import dallelin.core.client.model.IPartData;

/**
 * Describes one part model: its name, where it is located, its default texture and whether it gets
 * rotations.
 */
class PartData implements IPartData
{
	private final String name;
	private final ResourceLocation location;
	private final String texture;
	private final String textureKey;
	private boolean rotations = true;

	/**
	 * For models using the 'material' texture key
	 * @param woodTexture - use the wood default texture instead of stone
	 */
	PartData(String name, boolean woodTexture)
	{
		// Parts keyed 'material' default to oak log when wood, otherwise to stone.
		this(name, woodTexture ? "minecraft:block/oak_log" : "minecraft:block/stone", "material");
	}

	/**
	 * For models with a custom texture key
	 * @param defaultTexture - texture for model
	 * @param textureKey - texture key for model
	 */
	PartData(String name, String defaultTexture, String textureKey)
	{
		this.name = name;
		// Names without a "block/" or "item/" prefix go under "block/". For example,
		// "queue/body_material1" becomes multistorage:block/queue/body_material1.
		final String prefix = name.startsWith("block/") || name.startsWith("item/") ? "" : "block/";
		this.location = new ResourceLocation("multistorage", prefix + name);
		this.texture = defaultTexture;
		this.textureKey = textureKey;
	}

	/**
	 * Returns this so it can be chained after the constructor. getRotations then returns NONE.
	 */
	PartData noRotations()
	{
		this.rotations = false;
		return this;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public ResourceLocation getLocation()
	{
		return location;
	}

	@Override
	public String getDefaultTexture()
	{
		return texture;
	}

	String getTextureKey()
	{
		return textureKey;
	}

	@Override
	public BlockModelRotation[] getRotations()
	{
		return rotations ? HORIZONTALS : NONE;
	}
}
