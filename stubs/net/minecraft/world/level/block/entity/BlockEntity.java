// Stand-in for Minecraft's BlockEntity (with Forge's capability and model data hooks): data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity
{
	private final BlockEntityType<?> type;
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	private BlockState blockState;
	private boolean removed;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		this.type = type;
		this.f_58858_ = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType()
	{
		return type;
	}

	public Level m_58904_()
	{
		return f_58857_;
	}

	public void setLevel(Level level)
	{
		this.f_58857_ = level;
	}

	public BlockPos m_58899_()
	{
		return f_58858_;
	}

	public BlockState m_58900_()
	{
		return blockState;
	}

	/** The level sets the new state here when its block stays the same. */
	public void m_155250_(BlockState state)
	{
		this.blockState = state;
	}

	/** Reads the saved data. */
	public void m_142466_(CompoundTag tag)
	{
	}

	/** Writes the data to save. */
	protected void m_183515_(CompoundTag tag)
	{
	}

	public CompoundTag m_187480_()
	{
		CompoundTag tag = new CompoundTag();
		m_183515_(tag);
		return tag;
	}

	/** Marks the data changed (saving is not modelled) and tells the six neighbouring blocks. */
	public void m_6596_()
	{
		if (f_58857_ != null) for (Direction direction : Direction.values())
		{
			BlockPos neighbour = f_58858_.m_121945_(direction);
			f_58857_.m_8055_(neighbour).onNeighborChange(f_58857_, neighbour, f_58858_);
		}
	}

	/** A block event reached this entity; true if it was handled. */
	public boolean m_7531_(int id, int param)
	{
		return false;
	}

	public boolean isRemoved()
	{
		return removed;
	}

	public void setRemoved()
	{
		removed = true;
		invalidateCaps();
	}

	public void clearRemoved()
	{
		removed = false;
	}

	// Forge's hooks

	/** Called once the entity is in the level. */
	public void onLoad()
	{
	}

	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side)
	{
		return LazyOptional.empty();
	}

	public void invalidateCaps()
	{
	}

	public ModelData getModelData()
	{
		return ModelData.EMPTY;
	}

	public void requestModelDataUpdate()
	{
	}
}
