// Replacement for the dallelin core library's TileEntityBase: a block entity that saves and loads through buildNBT/processNBT.
package dallelin.core.common.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityBase extends BlockEntity
{
	public TileEntityBase(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state);
	}

	/** Writes the tile's own data for saving. */
	protected void buildNBT(CompoundTag nbtTag) {}

	/** Reads what buildNBT wrote. */
	protected void processNBT(CompoundTag nbtTag) {}

	/** Data sent to clients only, never saved (the one-process host has no client copy to send it to). */
	protected void buildNBT_SyncOnly(CompoundTag nbtTag) {}

	/** Reads what buildNBT_SyncOnly wrote. */
	protected void processNBT_SyncOnly(CompoundTag nbtTag) {}

	@Override
	protected void m_183515_(CompoundTag nbtTag)
	{
		super.m_183515_(nbtTag);
		buildNBT(nbtTag);
	}

	@Override
	public void m_142466_(CompoundTag nbtTag)
	{
		super.m_142466_(nbtTag);
		processNBT(nbtTag);
	}
}
