package dallelin.multistorage.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.block.IStorageLevel;

/**
 * Raises a storage block to its level when used on it, one level at a time.
 */
public class ItemUpgrade extends Item
{
	private final EnumStorageLevel level;

	public ItemUpgrade(Properties properties, EnumStorageLevel level)
	{
		super(properties);
		this.level = level;
	}

	public EnumStorageLevel getLevel()
	{
		return this.level;
	}

	/**
	 * On a storage block one level below this upgrade, the block takes the level, keeping its
	 * contents, and one upgrade is used (none in creative). A block further down (HOLD) or one
	 * that cannot go this high (FAIL) refuses it; at or above this level the use passes on.
	 */
	@Override
	public InteractionResult m_6225_(UseOnContext context)
	{
		Level world = context.m_43725_();
		BlockPos pos = context.m_8083_();
		BlockState state = world.m_8055_(pos);

		// Any other block lets the use pass on.
		if (!(state.m_60734_() instanceof IStorageLevel)) return InteractionResult.PASS;
		IStorageLevel storage = (IStorageLevel) state.m_60734_();

		// The client only predicts through isUpgrade and changes nothing; the level is set and an
		// upgrade used on the server alone.
		if (world.m_5776_()) return storage.isUpgrade(state, level) == IStorageLevel.UpgradeResult.SUCCESS ? InteractionResult.SUCCESS : InteractionResult.PASS;

		switch (storage.setStorageLevel(state, world, pos, level))
		{
			case SUCCESS:
			{
				Player player = context.m_43723_();
				// A use without a player also costs one upgrade; only the player flag checked here
				// spares it.
				if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
				return InteractionResult.SUCCESS;
			}
			// HOLD and FAIL are told apart by the block but answered the same here.
			case HOLD:
			case FAIL:
				return InteractionResult.FAIL;
			// The block is at or above this level.
			default:
				return InteractionResult.PASS;
		}
	}
}
