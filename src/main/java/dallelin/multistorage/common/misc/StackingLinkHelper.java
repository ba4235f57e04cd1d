package dallelin.multistorage.common.misc;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import dallelin.multistorage.common.block.BlockStacking;
import dallelin.multistorage.common.block.BlockStacking.EnumVariant;

/**
 * Links and unlinks stacking chests with the wrench. A part is linked upward when it is a BOTTOM
 * or MIDDLE and downward when it is a TOP or MIDDLE; only the clicked part's variant is returned,
 * the neighbours relabel themselves on the neighbour update that writing it causes.
 */
public class StackingLinkHelper
{
	/**
	 * Toggles the link between the clicked part and the one above (upper) or below it. Unlinking
	 * always works. Linking needs a stacking chest there that is not yet linked toward this one,
	 * and the two stacks together may not be more than three high. Empty when nothing changes.
	 */
	public static Optional<EnumVariant> changedLink(BlockState state, Level world, BlockPos pos, boolean upper)
	{
		EnumVariant variant = state.m_61143_(BlockStacking.VARIANT);
		// The current state of both links; only the one on the clicked side flips.
		boolean linkedUp = isLinked(variant, true), linkedDown = isLinked(variant, false);

		// Only a new link is checked; unlinking goes straight to the flip.
		if (!isLinked(variant, upper))
		{
			BlockPos otherPos = upper ? pos.m_7494_() : pos.m_7495_();
			BlockState otherState = world.m_8055_(otherPos);

			// A neighbour already linked toward this part while this part is not linked toward it
			// is refused as well.
			if (!(otherState.m_60734_() instanceof BlockStacking) || isLinked(otherState.m_61143_(BlockStacking.VARIANT), !upper)) return Optional.empty();
			// For example a double stack and a single chest make three, two doubles would make four.
			if (countParts(world, pos, !upper) + countParts(world, otherPos, upper) > 3) return Optional.empty();
		}

		if (upper) linkedUp = !linkedUp;
		else linkedDown = !linkedDown;

		// For example a BOTTOM clicked below becomes MIDDLE, and a MIDDLE clicked above becomes
		// TOP.
		return Optional.of(linkedUp ? (linkedDown ? EnumVariant.MIDDLE : EnumVariant.BOTTOM) : (linkedDown ? EnumVariant.TOP : EnumVariant.SINGLE));
	}

	private static boolean isLinked(EnumVariant variant, boolean up)
	{
		// SINGLE is linked neither way.
		return variant == EnumVariant.MIDDLE || variant == (up ? EnumVariant.BOTTOM : EnumVariant.TOP);
	}

	/**
	 * The number of parts from the one at pos on, following its links up or down, itself included.
	 */
	private static int countParts(Level world, BlockPos pos, boolean up)
	{
		int count = 1;
		BlockState state = world.m_8055_(pos);

		// Capped at 3, since that plus the other side's at least 1 is already over the limit, so
		// longer chains need not be walked.
		while (count < 3 && state.m_60734_() instanceof BlockStacking && isLinked(state.m_61143_(BlockStacking.VARIANT), up))
		{
			pos = up ? pos.m_7494_() : pos.m_7495_();
			state = world.m_8055_(pos);
			count++;
		}

		return count;
	}
}
