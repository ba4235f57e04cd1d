/*
 * Provides a block backed by a TileEntityAssembler. Interacting opens a
 * ContainerProviders.Assembler menu for that entity when world.m_5776_() is false. Replacing the
 * block with a different block spills the entity's extra drops into the world, and a ticker
 * forwards to TileEntityAssembler.tick only when world.f_46443_ is false.
 */
package dallelin.multistorage.common.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import dallelin.multistorage.Roster;
import dallelin.multistorage.common.inventory.ContainerProviders;
import dallelin.multistorage.common.tileentity.TileEntityAssembler;

public class BlockAssembler extends BaseEntityBlock
{
	public BlockAssembler()
	{
		super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_));
	}
	
	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new TileEntityAssembler(pos, state); }
	
	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		if (!world.m_5776_())
		{
			BlockEntity tile = world.m_7702_(pos);
			// The instanceof check skips a missing or foreign block entity at pos, so the
			// ServerPlayer cast and openMenu only run for a real assembler.
			if (tile instanceof TileEntityAssembler) ((ServerPlayer) player).openMenu(new ContainerProviders.Assembler((TileEntityAssembler) tile), pos);
		}
		
		// SUCCESS is returned on every path, whether or not a menu was opened.
		return InteractionResult.SUCCESS;
	}
	
	@Override
	public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving)
	{
		// Comparing the m_60734_ results means a state change that keeps the same block leaves the
		// contents alone; only a swap to another block drops them.
		if (state.m_60734_() != newState.m_60734_())
		{
			BlockEntity tile = world.m_7702_(pos);
			
			if (tile instanceof TileEntityAssembler)
			{
				// The drops are gathered and spawned at the block's coordinates before
				// super.m_6810_ is called, while the entity at pos is still read from the world.
				List<ItemStack> drops = new ArrayList<ItemStack>();
				((TileEntityAssembler) tile).addExtraDrops(drops);
				drops.forEach(stack -> Containers.m_18992_(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack));
			}
		}
		
		super.m_6810_(state, world, pos, newState, isMoving);
	}
	
	@Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
	
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type)
	{
		// When world.f_46443_ is true no ticker is returned; otherwise m_152132_ matches the type
		// against Roster.Tiles.ASSEMBLER and casts each entity before calling tick.
		return !world.f_46443_ ? m_152132_(type, Roster.Tiles.ASSEMBLER.get(), (level, pos, blockState, blockEntity) -> TileEntityAssembler.tick(level, pos, blockState, (TileEntityAssembler) blockEntity)) : null;
	}
}
