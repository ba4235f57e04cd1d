// Stand-in for Minecraft's ModelState: the rotation a model is baked with.
package net.minecraft.client.resources.model;

import net.minecraft.core.Direction;

public interface ModelState
{
	/** Where a face pointing to the given side ends up once rotated; the identity by default. */
	default Direction rotate(Direction side)
	{
		return side;
	}
}
