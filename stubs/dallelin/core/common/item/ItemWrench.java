// Replacement for the dallelin core library's ItemWrench: a wrench that turns the block it is used on.
package dallelin.core.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public class ItemWrench extends Item
{
	public ItemWrench(Properties properties)
	{
		super(properties);
	}

	/**
	 * Sets the translation key (and its arguments, or null) of the tooltip line; no tooltips are
	 * shown here.
	 */
	public ItemWrench tooltip(String key, Object[] args)
	{
		return this;
	}

	/**
	 * Turns the clicked block a quarter clockwise through the block's rotate; a block that writes
	 * its own changes returns its state unchanged and nothing more is set.
	 */
	@Override
	public InteractionResult m_6225_(UseOnContext context)
	{
		Level world = context.m_43725_();
		if (world.m_5776_()) return InteractionResult.SUCCESS;

		BlockPos pos = context.m_8083_();
		BlockState state = world.m_8055_(pos);
		BlockState rotated = state.m_60734_().rotate(state, world, pos, Rotation.CLOCKWISE_90);
		if (rotated != state) world.m_7731_(pos, rotated, 3);

		return InteractionResult.SUCCESS;
	}
}
