// Stand-in for Minecraft's Level: stores block states, block entities and entities of one world, and runs block updates.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Positions are kept by their packed long; an empty position holds air. Block events run at once.
 */
public abstract class Level implements LevelAccessor, BlockAndTintGetter
{
	/** Updates nested deeper than this are dropped, as a guard against endless update loops. */
	private static final int MAX_UPDATE_DEPTH = 512;

	public final boolean f_46443_;
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	/** Forge's block snapshot capture flag (kept, not acted on). */
	public boolean captureBlockSnapshots;
	private final Map<Long, BlockState> states = new HashMap<>();
	private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private int updateDepth;

	protected Level(boolean isClientSide)
	{
		this.f_46443_ = isClientSide;
	}

	@Override
	public boolean m_5776_()
	{
		return f_46443_;
	}

	@Override
	public BlockState m_8055_(BlockPos pos)
	{
		// Any position has a state here; the game gives void air outside build height.
		return states.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
	}

	@Override
	public FluidState m_6425_(BlockPos pos)
	{
		return m_8055_(pos).getFluidState();
	}

	@Override
	public BlockEntity m_7702_(BlockPos pos)
	{
		return blockEntities.get(pos.m_121878_());
	}

	/** The block entities of the level (plain stand-in view). */
	public Collection<BlockEntity> getBlockEntities()
	{
		return blockEntities.values();
	}

	/** Puts a block entity at its position, replacing (and removing) the one there. */
	public void setBlockEntity(BlockEntity blockEntity)
	{
		BlockEntity old = blockEntities.put(blockEntity.m_58899_().m_121878_(), blockEntity);
		if (old != null && old != blockEntity) old.setRemoved();
		blockEntity.setLevel(this);
		blockEntity.clearRemoved();
		blockEntity.onLoad();
	}

	public void removeBlockEntity(BlockPos pos)
	{
		BlockEntity old = blockEntities.remove(pos.m_121878_());
		if (old != null) old.setRemoved();
	}

	/**
	 * Replaces the state: the old state's onRemove, the block entity kept (same type), made or
	 * dropped, the new state's onPlace, then with flag 1 neighborChanged on the six neighbours,
	 * and unless flag 16 the neighbours' updateShape.
	 */
	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags)
	{
		BlockState old = m_8055_(pos);
		if (old == state || updateDepth > MAX_UPDATE_DEPTH) return false;

		long key = pos.m_121878_();
		if (state.m_60795_()) states.remove(key);
		else states.put(key, state);

		boolean isMoving = (flags & 64) != 0;
		updateDepth++;
		try
		{
			old.onRemove(this, pos, state, isMoving);

			BlockEntity tile = blockEntities.get(key);
			if (state.m_60734_() instanceof EntityBlock entityBlock)
			{
				if (tile != null && tile.getType() != null && tile.getType().isValid(state)) tile.m_155250_(state);
				else
				{
					BlockEntity created = entityBlock.m_142194_(pos, state);
					if (created != null) setBlockEntity(created);
					else if (tile != null) removeBlockEntity(pos);
				}
			}
			else if (tile != null) removeBlockEntity(pos);

			state.onPlace(this, pos, old, isMoving);

			if ((flags & 1) != 0) updateNeighborsAt(pos, old.m_60734_());

			if ((flags & 16) == 0)
			{
				for (Direction direction : Direction.values())
				{
					BlockPos neighbourPos = pos.m_121945_(direction);
					BlockState neighbour = m_8055_(neighbourPos);
					BlockState updated = neighbour.updateShape(direction.m_122424_(), m_8055_(pos), this, neighbourPos, pos);
					if (updated != neighbour) m_7731_(neighbourPos, updated, flags & ~32);
				}
			}
		}
		finally
		{
			updateDepth--;
		}
		return true;
	}

	/** neighborChanged on the six neighbours of pos. */
	public void updateNeighborsAt(BlockPos pos, Block block)
	{
		for (Direction direction : Direction.values())
		{
			BlockPos neighbourPos = pos.m_121945_(direction);
			m_8055_(neighbourPos).m_60690_(this, neighbourPos, block, pos, false);
		}
	}

	/** True when a neighbour gives a redstone signal toward pos. */
	public boolean m_276867_(BlockPos pos)
	{
		for (Direction direction : Direction.values())
		{
			BlockPos neighbourPos = pos.m_121945_(direction);
			BlockState neighbour = m_8055_(neighbourPos);
			// Only direct neighbour signals count; the game also counts power conducted through
			// solid blocks.
			if (neighbour.m_60734_().getSignal(neighbour, this, neighbourPos, direction) > 0) return true;
		}
		return false;
	}

	@Override
	public boolean m_7471_(BlockPos pos, boolean isMoving)
	{
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
	}

	/** Runs the block event on the block there (and through it on its block entity) if the block matches. */
	public void m_7696_(BlockPos pos, Block block, int id, int param)
	{
		BlockState state = m_8055_(pos);
		if (state.m_60734_() == block) state.triggerEvent(this, pos, id, param);
	}

	/** Sends the block to clients: nothing to do with one shared world. */
	public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags)
	{
	}

	/** Plays a sound: not modelled. */
	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch)
	{
	}

	@Override
	public boolean m_7967_(Entity entity)
	{
		// Always true here; the game's server level refuses an entity whose UUID it already holds.
		if (!entities.contains(entity)) entities.add(entity);
		return true;
	}

	/** The entities of the level (plain stand-in view). */
	public List<Entity> getEntities()
	{
		return entities;
	}

	/** Entities of the class whose box meets the area. */
	public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB area)
	{
		List<T> found = new ArrayList<>();
		for (Entity entity : entities)
		{
			// Spectators are not filtered here, unlike the game's two-argument form.
			if (clazz.isInstance(entity) && !entity.isRemoved() && entity.m_20191_().intersects(area)) found.add(clazz.cast(entity));
		}
		return found;
	}

	/** True when no block's collision box meets the area. */
	public boolean m_45756_(Entity entity, AABB area)
	{
		// Only block shapes count and the entity is ignored; the game also checks entities and the
		// world border.
		for (int x = (int) Math.floor(area.f_82288_); x < Math.ceil(area.f_82291_); x++)
			for (int y = (int) Math.floor(area.f_82289_); y < Math.ceil(area.f_82292_); y++)
				for (int z = (int) Math.floor(area.f_82290_); z < Math.ceil(area.f_82293_); z++)
				{
					BlockPos pos = new BlockPos(x, y, z);
					VoxelShape shape = m_8055_(pos).m_60742_(this, pos, CollisionContext.empty());
					if (!shape.isEmpty() && shape.bounds().move(x, y, z).intersects(area)) return false;
				}
		return true;
	}
}
