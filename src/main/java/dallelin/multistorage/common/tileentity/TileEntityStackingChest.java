/*
 * Stores a stacking chest's inventory and animates its lid, merging chests stacked two or three
 * high into one inventory. The static tick periodically recounts nearby players whose open
 * ContainerStacking includes this chest's inventory. That count, which m_7531_ with id 1 can also
 * set, drives lidAngle and the open and close sounds. getMultiBlockInventory chooses top, middle
 * and bottom neighbours from the BlockStacking variant, and getCapability wraps the result in a
 * cached item handler that invalidateCaps discards. getModelData builds the door model data that
 * getDoorModelData returns, so it must run first.
 */
package dallelin.multistorage.common.tileentity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.client.model.data.ModelProperties;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.BlockStacking;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.ContainerStacking;
import dallelin.multistorage.common.inventory.InventoryMergeWrapper;

public class TileEntityStackingChest extends TileEntityStorageBase
{
	/**
	 * Rises toward 1 while the chest has users and falls toward 0 without them. prevLidAngle keeps
	 * the previous tick's value for getLidAngle.
	 */
	private float lidAngle;
	private float prevLidAngle;
	/**
	 * Recounted by tick when world.m_5776_() is false, or set directly by m_7531_ with id 1.
	 */
	private int numPlayersUsing;
	/**
	 * Increases every tick and, together with the block coordinates, decides on which ticks users
	 * are recounted.
	 */
	private int ticksSinceSync;

	public TileEntityStackingChest(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.STACKING.get(), pos, state, "block.multistorage.stacking");
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		super.buildNBT(nbtTag);
	}

	@Override
	protected int getChestSize(EnumStorageLevel level)
	{
		// 27 slots per multiplier step; a level with multiplier 2 gives 54 slots.
		return 27 * level.getMultiplier();
	}

	@Override
	protected int getChestStackSize(EnumStorageLevel level)
	{
		return 64;
	}

	public static void tick(Level world, BlockPos pos, BlockState state, TileEntityStackingChest tile)
	{
		final int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
		tile.ticksSinceSync++;

		if (world != null && !world.m_5776_())
		{
			// Recounts only while someone is counted, once every 200 ticks. Adding x + y + z
			// staggers chests so neighbours don't all scan on the same tick. Java's remainder can
			// be negative at negative coordinates, but it still reaches zero once per 200 ticks.
			if (tile.numPlayersUsing != 0 && (tile.ticksSinceSync + x + y + z) % 200 == 0)
			{
				tile.numPlayersUsing = 0;

				// The box reaches 5 blocks past the chest's own block on every side, so it spans
				// 11 blocks per axis.
				for (Player player : world.m_45976_(Player.class, new AABB(x - 5.0F, y - 5.0F, z - 5.0F, x + 1 + 5.0F, y + 1 + 5.0F, z + 1 + 5.0F)))
				{
					if (player.f_36096_ instanceof ContainerStacking)
					{
						Container container = ((ContainerStacking) player.f_36096_).getChestInventory();
						if (container instanceof InventoryMergeWrapper)
						{
							Container[] chests = ((InventoryMergeWrapper)container).getChests();
							// A player counts only if their merged view holds this exact inventory
							// object, compared by reference. A ContainerStacking whose chest
							// inventory is not an InventoryMergeWrapper is never counted.
							if (Arrays.stream(chests).anyMatch(inventory -> inventory == tile.inventory))
								tile.numPlayersUsing++;
						}
					}
				}
			}
		}

		// Saved before the angle moves, so getLidAngle can work between the old and new values.
		tile.prevLidAngle = tile.lidAngle;

		// The open sound plays on the tick the lid leaves zero. playsSound limits it to SINGLE and
		// BOTTOM chests, so a stack gives one sound rather than one per chest.
		if (tile.numPlayersUsing > 0 && tile.lidAngle == 0.0F && tile.playsSound())
		{
			world.m_6263_(null, x + 0.5, y + 0.5, z + 0.5, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.5F, world.f_46441_.m_188501_() * 0.1F + 0.9F);
		}

		if ((tile.numPlayersUsing == 0 && tile.lidAngle > 0.0F) || (tile.numPlayersUsing > 0 && tile.lidAngle < 1.0F))
		{
			float oldAngle = tile.lidAngle;

			// At 0.15 per tick a full swing takes 7 ticks: 0.15 × 7 = 1.05, which the next check
			// clamps to 1.0.
			if (tile.numPlayersUsing > 0)
				tile.lidAngle += 0.15F;
			else
				tile.lidAngle -= 0.15F;

			if (tile.lidAngle > 1.0F)
				tile.lidAngle = 1.0F;

			// Fires only on the tick the angle drops below 0.5. From 1.0 the steps are about 0.85,
			// 0.70, 0.55 and 0.40, so the sound plays on the fourth closing tick.
			if (tile.lidAngle < 0.5F && oldAngle >= 0.5F && tile.playsSound())
			{
				tile.f_58857_.m_6263_(null, x + 0.5, y + 0.5, z + 0.5, SoundEvents.f_11747_, SoundSource.BLOCKS, 0.5F, world.f_46441_.m_188501_() * 0.1F + 0.9F);
			}

			// Clamped after the sound check; a value below zero is also below 0.5, so the crossing
			// is still caught.
			if (tile.lidAngle < 0.0F)
				tile.lidAngle = 0.0F;
		}
	}

	private boolean playsSound()
	{
		// Without a world, no sound is played.
		if (f_58857_ != null)
		{
			BlockStacking.EnumVariant type = BlockStacking.getEnumVariant(f_58857_.m_8055_(f_58858_));
			return type == BlockStacking.EnumVariant.SINGLE || type == BlockStacking.EnumVariant.BOTTOM;
		}
		else return false;
	}

	@OnlyIn(value = Dist.CLIENT)
	public float getLidAngle(float partialTicks)
	{
		return Mth.m_14179_(partialTicks, prevLidAngle, lidAngle);
	}

	@Override
	public boolean m_7531_(int id, int value)
	{
		// Id 1 carries the user count; every other id goes to the parent.
		if (id == 1)
		{
			numPlayersUsing = value;
			return true;
		}
		else return super.m_7531_(id, value);
	}

	@Override
	public void m_155250_(BlockState state)
	{
		super.m_155250_(state);
		// Drops the cached item handler whenever a new state arrives, because that handler wraps
		// the merged inventory chosen from the variant when it was built.
		invalidateCaps();
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		// Invalidating tells holders of the old handler it is gone; resetting to empty makes the
		// next getCapability build a new one.
		cachedCapability.invalidate();
		cachedCapability = LazyOptional.empty();
	}

	private LazyOptional<IItemHandler> cachedCapability = LazyOptional.empty();
	/**
	 * Left and right door data. It stays null until the first getModelData call fills it.
	 */
	private Pair<ModelData,ModelData> cachedDoorModelData;

	@Override
	public < T > LazyOptional< T > getCapability(Capability< T > capability, Direction side)
	{
		if (capability == ForgeCapabilities.ITEM_HANDLER)
		{
			// Every side gets the same handler, rebuilt only after invalidateCaps has emptied the
			// cache.
			if (!cachedCapability.isPresent())
				cachedCapability = LazyOptional.of(() -> new InvWrapper(getMultiBlockInventory()));

			return cachedCapability.cast();
		}

		return getCapabilityBypassParent(capability, side);
	}

	/** Returns the merged inventory of the stack, or this chest's own inventory when it stands alone */
	public Container getMultiBlockInventory()
	{
		// Without a world, or for any variant other than TOP, MIDDLE or BOTTOM, the chest's own
		// inventory is returned.
		if (f_58857_ != null)
			switch(BlockStacking.getEnumVariant(f_58857_.m_8055_(f_58858_)))
			{
				case TOP:
				{
					// The block at f_58858_.m_7495_() is used as middle. The one at m_6625_(2) is
					// used as bottom only when that middle neighbour has the MIDDLE variant, so a
					// two-high stack passes null for bottom.
					BlockStacking.EnumVariant type = BlockStacking.getEnumVariant(f_58857_.m_8055_(f_58858_.m_7495_()));
					return getMultiBlockInventory(this, f_58857_.m_7702_(f_58858_.m_7495_()), type == BlockStacking.EnumVariant.MIDDLE ? f_58857_.m_7702_(f_58858_.m_6625_(2)) : null);
				}
				case MIDDLE:
				{
					// The neighbour at m_7494_() is taken as top and the one at m_7495_() as
					// bottom.
					return getMultiBlockInventory(f_58857_.m_7702_(f_58858_.m_7494_()), this, f_58857_.m_7702_(f_58858_.m_7495_()));
				}
				case BOTTOM:
				{
					BlockStacking.EnumVariant type = BlockStacking.getEnumVariant(f_58857_.m_8055_(f_58858_.m_7494_()));
					// Mirrors the TOP case: the chest at m_6630_(2) becomes top only if the
					// neighbour at m_7494_() is MIDDLE.
					return getMultiBlockInventory(type == BlockStacking.EnumVariant.MIDDLE ? f_58857_.m_7702_(f_58858_.m_6630_(2)) : null, f_58857_.m_7702_(f_58858_.m_7494_()), this);
				}
			}
		return this.inventory;
	}

	public static Container getMultiBlockInventory(BlockEntity top, BlockEntity middle, BlockEntity bottom)
	{
		// A null or non-stacking-chest block entity gives a null inventory for its position in the
		// wrapper.
		return new InventoryMergeWrapper("block.multistorage.stacking", getInventory(top), getInventory(middle), getInventory(bottom));
	}

	private static Container getInventory(BlockEntity tile)
	{
		return tile instanceof TileEntityStackingChest ? ((TileEntityStackingChest)tile).inventory : null;
	}

	@Override
	public ModelData getModelData()
	{
		CompoundTag nbtTag = new CompoundTag();
		writeTextureItems(nbtTag);
		// Each door gets nbtTag.m_6426_() rather than nbtTag itself before makeDoorModelData
		// writes get_door (false for left, true for right). The tag returned below never has
		// get_door written into it.
		cachedDoorModelData = Pair.of(makeDoorModelData(nbtTag.m_6426_(), false), makeDoorModelData(nbtTag.m_6426_(), true));
		return ModelData.builder().with(ModelProperties.NBTProperty, nbtTag).build();
	}

	private ModelData makeDoorModelData(CompoundTag nbtTag, boolean right)
	{
		nbtTag.m_128379_("get_door", right);
		return ModelData.builder().with(ModelProperties.NBTProperty, nbtTag).build();
	}

	public ModelData getDoorModelData(boolean right)
	{
		// Requires an earlier getModelData call; until then cachedDoorModelData is null.
		return right ? cachedDoorModelData.getRight() : cachedDoorModelData.getLeft();
	}
}
