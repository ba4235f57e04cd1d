// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus air, stone and glass for a world around it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks
{
	/** Air: what an empty position holds. */
	public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().air());
	/** Stone: a solid full block. */
	public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F));
	/** Oak log: another solid full block. */
	public static final Block f_49999_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F));
	/** Redstone block: a solid block giving full redstone signal to every side. */
	public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F))
	{
		@Override
		public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
		{
			return 15;
		}
	};
	/** Glass: a full block light and sight pass through. */
	public static final Block f_50058_ = glass();
	// Blocks the mod shows as level and upgrade highlights (plain see-through blocks, not registered)
	public static final Block f_50147_ = glass();
	public static final Block f_50148_ = glass();
	public static final Block f_50204_ = glass();
	public static final Block f_50205_ = glass();
	public static final Block f_50207_ = glass();
	public static final Block f_50209_ = glass();
	public static final Block f_50214_ = glass();

	static
	{
		register("air", f_50016_);
		register("stone", f_50069_);
		// Plain block here; the game's oak log is a pillar with an axis property.
		register("oak_log", f_49999_);
		register("redstone_block", REDSTONE_BLOCK);
		register("glass", f_50058_);
		Items.bootstrap();
	}

	/** Registers a vanilla block under its id (the items follow in Items.bootstrap). */
	private static void register(String name, Block block)
	{
		ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
	}

	private static Block glass()
	{
		// Only noOcclusion here; game glass also never suffocates or allows spawns.
		return new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F).m_60918_(SoundType.GLASS).m_60955_());
	}
}
