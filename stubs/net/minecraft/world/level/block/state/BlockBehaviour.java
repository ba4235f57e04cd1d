// Stand-in for Minecraft's BlockBehaviour: a block's settings (Properties) and the overridable behaviour of its states, plain defaults.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour
{
	protected final Properties properties;

	public BlockBehaviour(Properties properties)
	{
		this.properties = properties;
	}

	/** Use (right click) on the block. */
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
	{
		return InteractionResult.PASS;
	}

	/** Attack (left click) on the block. */
	public void m_6256_(BlockState state, Level level, BlockPos pos, Player player)
	{
	}

	/** A neighbour changed. */
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving)
	{
	}

	/** The state after the neighbour in direction changed to neighbourState. */
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
	{
		return state;
	}

	/** The state was placed, replacing oldState. */
	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving)
	{
	}

	/** The state is being replaced by newState; drops the block entity when the block changes. */
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
	{
		if (state.hasBlockEntity() && state.m_60734_() != newState.m_60734_()) level.removeBlockEntity(pos);
	}

	/** A block event reached the block. */
	public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param)
	{
		return false;
	}

	public boolean m_7278_(BlockState state)
	{
		return false;
	}

	public int m_6782_(BlockState state, Level level, BlockPos pos)
	{
		return 0;
	}

	public FluidState m_5888_(BlockState state)
	{
		return Fluids.EMPTY.defaultFluidState();
	}

	public RenderShape m_7514_(BlockState state)
	{
		return RenderShape.MODEL;
	}

	public BlockState rotate(BlockState state, Rotation rotation)
	{
		return state;
	}

	/** The items dropped, from the block's loot table. */
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder)
	{
		return builder.dropsOf(state);
	}

	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return properties.air ? Shapes.empty() : Shapes.m_83144_();
	}

	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return properties.hasCollision ? state.m_60651_(level, pos, context) : Shapes.empty();
	}

	public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos)
	{
		// Always empty in this stub; Minecraft's default gives the state's shape.
		return Shapes.empty();
	}

	public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos)
	{
		return state.getCollisionShape(level, pos);
	}

	public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos)
	{
		// Minecraft's default is an empty shape; this stub gives the state's shape.
		return state.getShape(level, pos);
	}

	public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
	{
		return m_5939_(state, level, pos, context);
	}

	/** How much light the state blocks: none for see-through blocks, all for others. */
	public int m_7753_(BlockState state, BlockGetter level, BlockPos pos)
	{
		// Only 0 or 15 here; Minecraft gives the level's maximum for solid-rendering states and 1
		// for states that neither render solid nor let sky light down.
		return m_7420_(state, level, pos) ? 0 : 15;
	}

	/** Whether sky light passes down through the state. */
	public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos)
	{
		// Minecraft decides this from the state's shape and fluid; this stub uses only the
		// occlusion setting.
		return !properties.canOcclude;
	}

	/** A test on a state at a position. */
	public interface StatePredicate
	{
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	/** A test on a state at a position with an argument (the entity type for spawning). */
	public interface StateArgumentPredicate<A>
	{
		boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
	}

	/** A block's settings, set through the builder calls (those nothing reads are not kept). */
	public static class Properties
	{
		public SoundType soundType = SoundType.f_56742_;
		public boolean hasCollision = true;
		public boolean canOcclude = true;
		public boolean air;
		public ToIntFunction<BlockState> lightEmission = state -> 0;
		public StatePredicate isRedstoneConductor = (state, level, pos) -> state.m_60734_().properties.canOcclude && state.m_60734_().properties.hasCollision;

		public static Properties m_284310_()
		{
			return new Properties();
		}

		public Properties m_284180_(MapColor color)
		{
			return this;
		}

		public Properties m_60913_(float destroyTime, float explosionResistance)
		{
			return this;
		}

		public Properties m_155956_(float explosionResistance)
		{
			return this;
		}

		public Properties m_60918_(SoundType sound)
		{
			soundType = sound;
			return this;
		}

		/** No occlusion: light and sight pass through. */
		public Properties m_60955_()
		{
			canOcclude = false;
			return this;
		}

		/** No collision (and no occlusion). */
		public Properties noCollission()
		{
			hasCollision = false;
			canOcclude = false;
			return this;
		}

		/** Marks the block as air (plain stand-in setting). */
		public Properties air()
		{
			// Minecraft's air() only sets the flag; here it also turns off collision and
			// occlusion.
			air = true;
			return noCollission();
		}

		public Properties m_60953_(ToIntFunction<BlockState> light)
		{
			lightEmission = light;
			return this;
		}

		public Properties m_60924_(StatePredicate predicate)
		{
			isRedstoneConductor = predicate;
			return this;
		}

		public Properties m_60960_(StatePredicate predicate)
		{
			return this;
		}

		public Properties m_60971_(StatePredicate predicate)
		{
			return this;
		}

		public Properties m_60922_(StateArgumentPredicate<EntityType<?>> predicate)
		{
			return this;
		}
	}
}
