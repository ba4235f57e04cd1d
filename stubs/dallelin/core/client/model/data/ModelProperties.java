// Replacement for the dallelin core library's ModelProperties: the model data keys the mod's block entities fill and its models read.
package dallelin.core.client.model.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

public class ModelProperties
{
	/** Free-form data (textures, flags) for the model. */
	public static final ModelProperty<CompoundTag> NBTProperty = new ModelProperty<>();
	/** A block state the model draws instead of its own. */
	public static final ModelProperty<BlockState> BlockStateProperty = new ModelProperty<>();
	/** The model data belonging to that block state. */
	public static final ModelProperty<ModelData> ModelDataProperty = new ModelProperty<>();
}
