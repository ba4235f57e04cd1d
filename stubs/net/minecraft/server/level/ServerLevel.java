// Stand-in for Minecraft's ServerLevel: the one world of the host; ticks its block entities and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level
{
	/** An empty world, all air. */
	public ServerLevel()
	{
		super(false);
	}

	/** The players in the level that pass the filter. */
	public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter)
	{
		List<ServerPlayer> found = new ArrayList<>();
		for (Entity entity : entities)
		{
			if (entity instanceof ServerPlayer player && !player.isRemoved() && filter.test(player)) found.add(player);
		}
		return found;
	}

	/**
	 * One game tick: each block entity through its block's ticker, then each entity; removed
	 * entities leave the level.
	 */
	@SuppressWarnings("unchecked")
	public void tick()
	{
		// Block entities tick before entities here; Minecraft's ServerLevel ticks entities first.
		for (BlockEntity tile : new ArrayList<>(getBlockEntities()))
		{
			if (tile.isRemoved() || tile.m_58904_() != this) continue;
			BlockState state = tile.m_58900_();
			if (state.m_60734_() instanceof EntityBlock block)
			{
				BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, state, (BlockEntityType<BlockEntity>) tile.getType());
				if (ticker != null) ticker.tick(this, tile.m_58899_(), state, tile);
			}
		}

		for (Entity entity : new ArrayList<>(entities))
		{
			if (!entity.isRemoved()) entity.m_8119_();
		}
		entities.removeIf(Entity::isRemoved);
	}
}
