// Stand-in for Minecraft's ItemTransform: rotation, translation and scale of an item in one display context (not kept: nothing is drawn).
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

public class ItemTransform
{
	/** The identity transform. */
	public static final ItemTransform f_111754_ = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

	public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale)
	{
	}
}
