/*
 * Storage block entity that mirrors another block. It tracks a cloned position, caches the block
 * state and model data found there, and hands them to the renderer inside its own model data. The
 * static tick refreshes that cache at most once every 50 ms of wall-clock time. A change then
 * updates this block's LIGHTING property on the server, or requests a model data refresh and a
 * sync on the client.
 */
package dallelin.multistorage.common.tileentity;

import java.util.EnumSet;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import dallelin.core.client.ClientFunction;
import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.BlockLightingHelper;
import dallelin.core.common.Function;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.BlockChameleon;
import dallelin.multistorage.common.block.EnumStorageLevel;

public class TileEntityChameleon extends TileEntityStorageBase
{
	public final EnumSet<BlockChameleon.EnumAction> activeOperations = EnumSet.noneOf(BlockChameleon.EnumAction.class);
	/**
	 * Defaults to the block's own position, which tick and getModelData treat as nothing to clone.
	 * Saved data without a location falls back to the block below instead.
	 */
	private BlockPos clonedPos = this.m_58899_();
	private long lastTick;
	private BlockState cachedClonedState = null;
	private ModelData cachedModelData = null;

	public TileEntityChameleon(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.CHAMELEON.get(), pos, state, "block.multistorage.chameleon");
	}

	@Override
	protected int getChestSize(EnumStorageLevel level)
	{
		// 12 slots per multiplier step, kept between 12 and 36. For example, a multiplier of 2
		// gives 24, while 4 gives 48, which is capped to 36.
		return Mth.m_14045_(12*level.getMultiplier(), 12, 36);
	}

	@Override
	protected int getChestStackSize(EnumStorageLevel level)
	{
		return 64;
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		// The position is stored as one packed long.
		nbtTag.m_128356_("cloned.location", clonedPos.m_121878_());
		super.buildNBT(nbtTag);
	}

	@Override
	protected void processNBT(CompoundTag nbtTag)
	{
		super.processNBT(nbtTag);
		if (nbtTag.m_128441_("cloned.location"))
		{
			clonedPos = BlockPos.m_122022_(nbtTag.m_128454_("cloned.location"));
		}
		else
		{
			clonedPos = this.f_58858_.m_7495_();
		}
		// Clearing the cached state makes the next getClonedState read the world again at the
		// loaded position.
		cachedClonedState = null;
		requestModelDataUpdate();
	}

	public void setClonedPos(BlockPos pos)
	{
		if (clonedPos!=pos)
		{
			clonedPos = pos;
			// Without a level the cache is filled later, by getClonedState or tick.
			if (this.f_58857_!=null)
			{
				updateCache(this.f_58857_, pos);
			}
		}
	}

	public BlockPos getClonedPos()
	{
		return clonedPos;
	}

	public BlockState getClonedState()
	{
		// Fills the cache lazily, and returns null while there is no level and nothing cached.
		if (cachedClonedState==null && this.f_58857_!=null)
		{
			updateCache(this.f_58857_, getClonedPos());
		}
		return cachedClonedState;
	}

	private static final ItemStack[] NONE = new ItemStack[] {};

	@Override
	public ItemStack[] getMaterials()
	{
		return NONE;
	}

	public static void tick(Level world, BlockPos pos, BlockState state, TileEntityChameleon tile)
	{
		// Throttled by wall-clock time rather than game ticks.
		if (world != null && System.currentTimeMillis()>tile.lastTick+50)
		{
			tile.lastTick = System.currentTimeMillis();
			if (!tile.getClonedPos().equals(pos)) tile.updateCache(world, tile.getClonedPos());
		}
	}

	private void updateCache(Level world, BlockPos clonedPos)
	{
		BlockState defaultState = this.m_58900_().m_60734_().m_49966_();
		BlockState clonedState = world.m_8055_(clonedPos);
		// Air at the cloned position falls back to this block's default state and drops any model
		// data. Lighting is redone only if that changes the cache.
		if (clonedState.m_60795_())
		{
			if (cachedClonedState!=defaultState || cachedModelData!=null)
			{
				cachedClonedState = defaultState;
				cachedModelData = null;
				updateLighting(world);
			}
		}
		else
		{
			boolean changed = false;

			// States are compared by identity, which works because Minecraft shares block state
			// instances.
			if (cachedClonedState!=clonedState)
			{
				cachedClonedState = clonedState;
				changed = true;
			}

			// The cloned block entity's model data is read only inside a GET_MODEL_DATA operation
			// granted by BlockChameleon, which is ended afterwards. An exception from the cloned
			// block entity counts as no data.
			if (BlockChameleon.startOperation(BlockChameleon.EnumAction.GET_MODEL_DATA, this))
			{
				BlockEntity clonedTile = world.m_7702_(clonedPos);
				ModelData clonedModelData = null;

				try{ clonedModelData = clonedTile!=null ? clonedTile.getModelData() : null; } catch (Exception ignore) {}

				if ((cachedModelData==null && clonedModelData!=null) ||
					(cachedModelData!=null && !cachedModelData.equals(clonedModelData)))
				{
					cachedModelData = clonedModelData;
					changed = true;
				}

				BlockChameleon.endOperation(BlockChameleon.EnumAction.GET_MODEL_DATA, this);
			}

			if (changed) updateLighting(world);
		}
	}

	private void updateLighting(Level world)
	{
		if (!world.m_5776_())
		{
			BlockState currentState = this.m_58900_();
			BlockState clonedState = getClonedState();
			BlockState state;
			// Cloning another chameleon gives zero light and a transmissive block. Otherwise
			// luminosity and transmissiveness are copied from the cloned state.
			if (clonedState.m_60734_() instanceof BlockChameleon)
				state = BlockLightingHelper.setLighting(currentState, 0, true);
			else
				state = BlockLightingHelper.setLighting(currentState, BlockLightingHelper.getLuminosity(clonedState), BlockLightingHelper.isTransmissive(clonedState));
			// The block is rewritten only when the LIGHTING value actually differs.
			if (state.m_61143_(BlockLightingHelper.LIGHTING) != currentState.m_61143_(BlockLightingHelper.LIGHTING))
			{
				Function.setBlock(world, this.f_58858_, state, true);
			}
		}
		else
		{
			requestModelDataUpdate();
			Function.sync(world, this.f_58858_, this.m_58900_());
		}
	}

	@Override
	public ModelData getModelData()
	{
		// At its own position or without a level nothing is cloned, and the parent's model data is
		// used.
		if (!getClonedPos().equals(this.f_58858_) && this.f_58857_!=null)
		{
			BlockState clonedState = getClonedState();

			if (!clonedState.m_60795_() && BlockChameleon.startOperation(BlockChameleon.EnumAction.GET_MODEL_DATA, this))
			{
				ModelData.Builder builder = ModelData.builder();
				CompoundTag nbtTag = new CompoundTag();

				// Records, per chunk render layer keyed by the layer's string form, whether the
				// cloned state renders in it.
				for (RenderType layer : RenderType.m_110506_())
				{
					nbtTag.m_128379_(layer.toString(), ClientFunction.isOf(clonedState, layer));
				}

				builder.with(ModelProperties.NBTProperty, nbtTag);
				builder.with(ModelProperties.BlockStateProperty, clonedState);

				BlockEntity tile = this.f_58857_.m_7702_(getClonedPos());

				if (tile != null)
				{
					try { builder.with(ModelProperties.ModelDataProperty, tile.getModelData()); }
					catch (Exception ignore) {}
				}

				BlockChameleon.endOperation(BlockChameleon.EnumAction.GET_MODEL_DATA, this);

				return builder.build();
			}
		}
		return super.getModelData();
	}
}
