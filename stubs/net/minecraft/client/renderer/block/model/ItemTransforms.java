// Stand-in for Minecraft's ItemTransforms: the item transforms of a model, one per display context (not kept: nothing is drawn).
package net.minecraft.client.renderer.block.model;

public class ItemTransforms
{
	public ItemTransforms(ItemTransform thirdPersonLeftHand, ItemTransform thirdPersonRightHand, ItemTransform firstPersonLeftHand, ItemTransform firstPersonRightHand, ItemTransform head, ItemTransform gui, ItemTransform ground, ItemTransform fixed)
	{
	}
}
