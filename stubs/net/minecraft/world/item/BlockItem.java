// Stand-in for Minecraft's BlockItem: an item that places its block through a BlockPlaceContext.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item
{
	private final Block block;

	public BlockItem(Block block, Item.Properties properties)
	{
		super(properties);
		this.block = block;
		block.item = this;
	}

	public Block m_40614_() { return block; }

	@Override
	public InteractionResult m_6225_(UseOnContext context)
	{ return m_40576_(new BlockPlaceContext(context)); }

	/**
	 * Places the block: state for placement, setBlock with flag 3, the stack's BlockEntityTag into
	 * the new block entity, setPlacedBy; one item is used unless the player is creative.
	 */
	public InteractionResult m_40576_(BlockPlaceContext context)
	{
		if (!context.m_7059_()) return InteractionResult.FAIL;
		BlockState state = m_5965_(context);
		if (state == null) return InteractionResult.FAIL;

		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		// Flag 3 here; Minecraft's BlockItem places with 11.
		if (!level.m_7731_(pos, state, 3)) return InteractionResult.FAIL;

		Player player = context.m_43723_();
		ItemStack stack = context.m_43722_();
		BlockState placed = level.m_8055_(pos);
		if (placed.m_60734_() == state.m_60734_())
		{
			m_7274_(pos, level, player, stack, placed);
			placed.m_60734_().m_6402_(level, pos, placed, player, stack);
		}

		if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.m_19078_(level.m_5776_());
	}

	@Nullable
	protected BlockState m_5965_(BlockPlaceContext context)
	{ return block.m_5573_(context); }

	/** Loads the stack's "BlockEntityTag" into the placed block entity; true when it did. */
	protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state)
	{
		CompoundTag tag = stack.m_41783_();
		if (tag == null || !tag.m_128425_("BlockEntityTag", 10)) return false;
		// Minecraft refuses op-only block entity tags from non-operators; not checked here.
		BlockEntity tile = level.m_7702_(pos);
		if (tile == null) return false;
		CompoundTag data = tile.m_187480_();
		data.m_128391_(tag.m_128469_("BlockEntityTag"));
		tile.m_142466_(data);
		tile.m_6596_();
		return true;
	}

	@Override
	public String m_5524_()
	{
		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
		return key == null ? super.m_5524_() : "block." + key.m_135827_() + "." + key.m_135815_();
	}
}
