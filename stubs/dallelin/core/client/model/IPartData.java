// Replacement for the dallelin core library's IPartData: one part model of a composite model (name, location, default texture, the rotations it is baked in).
package dallelin.core.client.model;

import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.resources.ResourceLocation;

public interface IPartData
{
	/** One rotation per horizontal facing, in the order north, east, south, west (north the identity). */
	BlockModelRotation[] HORIZONTALS = { BlockModelRotation.X0_Y0, BlockModelRotation.X0_Y90, BlockModelRotation.X0_Y180, BlockModelRotation.X0_Y270 };
	/** The part is baked unrotated whatever the facing. */
	BlockModelRotation[] NONE = { BlockModelRotation.X0_Y0 };

	String getName();

	ResourceLocation getLocation();

	String getDefaultTexture();

	BlockModelRotation[] getRotations();
}
