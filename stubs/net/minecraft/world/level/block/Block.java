// Stand-in for Minecraft's Block (with Forge's IForgeBlock hooks): a block type, its state definition and default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike
{
	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultState;
	/** The item that places this block; BlockItem sets it (plain stand-in link). */
	public Item item;

	public Block(BlockBehaviour.Properties properties)
	{
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		m_7926_(builder);
		stateDefinition = builder.create(BlockState::new);
		defaultState = stateDefinition.any();
	}

	/** A box in sixteenths of a block. */
	public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		return Shapes.m_166049_(x1 / 16D, y1 / 16D, z1 / 16D, x2 / 16D, y2 / 16D, z2 / 16D);
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
	}

	protected final void m_49959_(BlockState state)
	{
		defaultState = state;
	}

	public final BlockState m_49966_()
	{
		return defaultState;
	}

	/** The state placed from an item; null means nothing is placed. */
	public BlockState m_5573_(BlockPlaceContext context)
	{
		return m_49966_();
	}

	/** Called after the block was placed by an entity from an item. */
	public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack)
	{
	}

	/** Called before a player breaks the block. */
	public void playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
	{
	}

	public SoundType getSoundType(BlockState state)
	{
		return properties.soundType;
	}

	/** The stack pick-block gives. */
	public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state)
	{
		return new ItemStack(this);
	}

	@Override
	public Item m_5456_()
	{
		return item;
	}

	/** Whether placing from the context may replace this state (air may). */
	public boolean m_6864_(BlockState state, BlockPlaceContext context)
	{
		// Only air is replaceable here; in the game the block's replaceable property decides.
		return state.m_60795_();
	}

	/** The redstone signal the state gives toward direction (none by default). */
	public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
	{
		return 0;
	}

	// Forge's IForgeBlock hooks

	/** A neighbour's block entity changed its data. */
	public void onNeighborChange(BlockState state, LevelReader level, BlockPos pos, BlockPos neighbor)
	{
	}

	public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity)
	{
		return getSoundType(state);
	}

	public BlockState rotate(BlockState state, LevelAccessor level, BlockPos pos, Rotation rotation)
	{
		return state.rotate(rotation);
	}

	public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos)
	{
		// Always 0 here; Forge's default gives bookshelves 1.
		return 0F;
	}

	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player)
	{
		return m_7397_(level, pos, state);
	}

	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos)
	{
		return state.getLightEmission();
	}

	@Override
	public String toString()
	{
		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
		return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
	}
}
