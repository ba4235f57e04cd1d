/*
 * Block-side rules for the storage tier held in the LEVEL state property. Upgrades go one tier at
 * a time, up to getMaxStorageLevel, which is UPGRADE2 unless overridden. setStorageLevel applies a
 * valid step by replacing the block with the upgraded state while carrying the block entity's
 * saved data across.
 */
package dallelin.multistorage.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import dallelin.core.common.Function;
import dallelin.multistorage.common.tileentity.IStorageBase;

public interface IStorageLevel
{
	/**
	 * Implementing blocks must add LEVEL to their state definition, or getStorageLevel's lookup
	 * has no property to read.
	 */
	public final static EnumProperty<EnumStorageLevel> LEVEL = EnumProperty.m_61587_("storage", EnumStorageLevel.class);

	public default EnumStorageLevel getStorageLevel(BlockState state)
	{
		return state.m_61143_(LEVEL);
	}

	public default EnumStorageLevel getMaxStorageLevel()
	{
		return EnumStorageLevel.UPGRADE2;
	}

	/**
	 * Suppose the block is at NORMAL (0). UPGRADE1 (1) gives SUCCESS, UPGRADE2 gives HOLD because
	 * it skips a tier, and NORMAL gives PASS. UPGRADE3 returns FAIL under the default maximum,
	 * before the current tier is read.
	 */
	public default UpgradeResult isUpgrade(BlockState state, EnumStorageLevel storageLevel)
	{
		if (storageLevel.ordinal() > getMaxStorageLevel().ordinal()) return UpgradeResult.FAIL;

		int current = getStorageLevel(state).ordinal();

		if ((current + 1) == storageLevel.ordinal()) return UpgradeResult.SUCCESS;

		if (current < storageLevel.ordinal()) return UpgradeResult.HOLD;

		return UpgradeResult.PASS;
	}

	public default UpgradeResult setStorageLevel(BlockState state, Level level, BlockPos pos, EnumStorageLevel storageLevel)
	{
		UpgradeResult isUpgrade = isUpgrade(state, storageLevel);

		if (isUpgrade == UpgradeResult.SUCCESS)
		{
			BlockEntity tile = level.m_7702_(pos);

			if (tile instanceof IStorageBase)
			{
				// Keep the tile data, replace the block with the upgraded state, then restore the data
				CompoundTag nbtTag = tile.m_187480_();
				// The saved tag is captured before the block is replaced, and it carries the new
				// tier's name under storage_level.
				nbtTag.m_128359_("storage_level", storageLevel.m_7912_());
				state = state.m_61124_(LEVEL, storageLevel);
				level.m_7471_(pos, true);
				Function.setBlock(level, pos, state, true);
				// The entity is looked up again after the replacement. The data is restored only
				// if it is still an IStorageBase, and SUCCESS is returned either way.
				tile = level.m_7702_(pos);
				if (tile instanceof IStorageBase) tile.m_142466_(nbtTag);
				return UpgradeResult.SUCCESS;
			}
			else return UpgradeResult.PASS;
		}

		// HOLD, PASS and FAIL are returned without touching the level.
		return isUpgrade;
	}

	public static enum UpgradeResult
	{
		SUCCESS, PASS, HOLD, FAIL;
	}
}
