/*
 * Base for storage blocks: it adds a storage LEVEL property that defaults to NORMAL and decides
 * what a storage block leaves behind. When the block is replaced by a different block, its tile's
 * extra drops spill out as items or as one bundle entity. Loot drops gain the level's progression
 * items when the breaker is sneaking. Comparator output comes from a shared capability helper.
 */
package dallelin.multistorage.common.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import dallelin.core.common.CapabilityHelper;
import dallelin.multistorage.common.entity.EntityMultiStackBundle;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.tileentity.IStorageBase;

public abstract class BlockStorageBase extends BlockTexturedBase implements IStorageLevel
{
	public BlockStorageBase(BlockBehaviour.Properties properties)
	{
		super(properties);
		m_49959_(m_49966_().m_61124_(LEVEL, EnumStorageLevel.NORMAL));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		super.m_7926_(builder);
		builder.m_61104_(LEVEL);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving)
	{
		// Drops are made only when the block is truly replaced: not moved, and not swapped for
		// another state of the same block such as a variant or level change.
		if (!isMoving && state.m_60734_() != newState.m_60734_())
		{
			BlockEntity tile = world.m_7702_(pos);
			if (tile instanceof IStorageBase)
			{
				List<ItemStack> drops = new ArrayList<>();
				((IStorageBase) tile).addExtraDrops(drops);

				// Many stacks are dropped as a single bundle entity instead of individual items
				if (drops.size() > 10)
				{
					Vec3 center = pos.m_252807_();
					world.m_7967_(new EntityMultiStackBundle(world, center.f_82479_, center.f_82480_, center.f_82481_, drops));
				}
				else drops.forEach(stack -> Containers.m_18992_(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack));
			}
		}

		super.m_6810_(state, world, pos, newState, isMoving);
	}

	@Override
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder)
	{
		List<ItemStack> drops = super.m_49635_(state, builder);
		drops.forEach(stack -> { if (stack.m_41720_() instanceof ItemBlockStorage) ItemBlockStorage.getStorageLevel(stack); });

		if (state.m_60734_() instanceof BlockStorageBase)
		{
			Entity builderEntity = builder.m_287159_(LootContextParams.f_81455_);

			// Progression items for the current level are added only when the entity in the loot
			// context is sneaking, and empty stacks are skipped.
			if (builderEntity != null && builderEntity.m_6144_()) getStorageLevel(state).getProgressionDrops().forEach(stack -> { if (!stack.m_41619_()) drops.add(stack); });
		}

		return drops;
	}

	@Override
	public boolean m_7278_(BlockState state)
	{
		return true;
	}

	@Override
	public int m_6782_(BlockState state, Level world, BlockPos pos)
	{
		return CapabilityHelper.COMPARATOR.getInputOverride(world, pos);
	}
}
