// Stand-in for Minecraft's BlockEntityType: the type of the block entities of a set of blocks (the blocks make them).
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity>
{
	private final Set<Block> validBlocks;

	public BlockEntityType(Set<Block> validBlocks)
	{
		this.validBlocks = validBlocks;
	}

	public boolean isValid(BlockState state)
	{
		return validBlocks.contains(state.m_60734_());
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity>
	{
		T create(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity>
	{
		private final Set<Block> validBlocks;

		private Builder(Set<Block> validBlocks)
		{
			this.validBlocks = validBlocks;
		}

		/**
		 * The factory is dropped here, so the type cannot create entities; Minecraft's builder
		 * keeps it for that.
		 */
		public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks)
		{
			return new Builder<>(Set.of(blocks));
		}

		/** Builds the type; the data fixer type (always null here) is not modelled. */
		public BlockEntityType<T> m_58966_(Object dataType)
		{
			return new BlockEntityType<>(validBlocks);
		}
	}
}
