// Stand-in for Minecraft's ServerPlayerGameMode: the host's play driver; a player's clicks on blocks and uses of items.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode
{
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player)
	{
		this.player = player;
	}

	private Level level()
	{
		return player.m_9236_();
	}

	/** PASS and FAIL let the click go on to the item. */
	private static boolean consumes(InteractionResult result)
	{
		return result != InteractionResult.PASS && result != InteractionResult.FAIL;
	}

	/**
	 * Right click on a block: the block's use first, unless the player sneaks holding an item
	 * (that does not let sneaking pass the click to the block, Forge's doesSneakBypassUse);
	 * then, when the block did not take the click, the held item's useOn (a BlockItem places).
	 */
	public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit)
	{
		Level level = level();
		BlockState state = level.m_8055_(hit.m_82425_());
		ItemStack stack = player.m_21120_(hand);

		// Only this hand's stack counts; Minecraft skips the block when sneaking with either hand
		// holding an item, and Forge bypasses only if both items allow it.
		if (!player.m_6144_() || stack.m_41619_() || stack.m_41720_().doesSneakBypassUse(stack, level, hit.m_82425_(), player))
		{
			InteractionResult result = state.m_60664_(level, player, hand, hit);
			if (consumes(result)) return result;
		}

		if (stack.m_41619_()) return InteractionResult.PASS;
		return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
	}

	/** Left click on a block. */
	public void attack(BlockPos pos)
	{
		Level level = level();
		level.m_8055_(pos).m_60686_(level, pos, player);
	}

	/**
	 * Breaks the block: playerWillDestroy, removal (the block's onRemove), then, unless the
	 * player is in creative mode, the loot table's drops as item entities.
	 */
	public boolean destroyBlock(BlockPos pos)
	{
		Level level = level();
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_()) return false;

		BlockEntity tile = level.m_7702_(pos);
		state.m_60734_().playerWillDestroy(level, pos, state, player);
		if (!level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) return false;

		if (!player.m_150110_().f_35937_ && level instanceof ServerLevel server)
		{
			LootParams.Builder loot = new LootParams.Builder(server).withParameter(LootContextParams.f_81455_, player).withParameter(LootContextParams.BLOCK_ENTITY, tile);
			for (ItemStack drop : state.getDrops(loot)) Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), drop);
		}
		return true;
	}

	/** Pick block: the stack the block gives for the hit; empty for air. */
	public ItemStack pickBlock(BlockHitResult hit)
	{
		Level level = level();
		BlockPos pos = hit.m_82425_();
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_()) return ItemStack.f_41583_;
		return state.getCloneItemStack(hit, level, pos, player);
	}
}
