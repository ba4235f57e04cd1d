/*
 * A world entity that holds a list of item stacks dropped together and lets a player collect them
 * on contact. Construction or NBT load fills itemStacks, then copies the first ten into synced
 * display slots plus a total count, which the client reads through getStack and
 * getTotalStackCount. Each tick runs down one timer in turn (pickup, then owner reservation, then
 * despawn) and applies gravity, buoyancy and friction. Once pickup and reservation are over, it
 * releases one stack per tick as a plain ItemEntity whenever no ItemEntity is nearby. Spawn data
 * sends the timers and owner to the client.
 */
package dallelin.multistorage.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

import dallelin.multistorage.Roster;

public class EntityMultiStackBundle extends Entity implements IEntityAdditionalSpawnData
{
	/**
	 * Synced size of the whole list, so the client knows the true stack count even past the ten
	 * display slots.
	 */
	private static final EntityDataAccessor<Integer> STACK_COUNT = SynchedEntityData.m_135353_(EntityMultiStackBundle.class, EntityDataSerializers.f_135028_);
	/**
	 * Runs before MAX_DISPLAY's declaration, which works because MAX_DISPLAY is a compile-time
	 * constant and is inlined.
	 */
	private static final EntityDataAccessor<ItemStack>[] DISPLAY_STACKS = buildTrackers();
	private static final int MAX_DISPLAY = 10;

	private final ArrayList<ItemStack> itemStacks = new ArrayList<ItemStack>();
	private int pickupDelay = 60;
	/**
	 * Zero means no reservation. A positive value counts down only after pickupDelay ends, a
	 * negative one counts up toward zero, and ownerId is dropped once it reaches zero.
	 */
	private int ownerReserve = 0;
	private int despawnDelay = 6000;

	/**
	 * Random phase between 0 and 2π, so bundles spawned together do not rotate in step.
	 */
	public final float uniqueOffset = this.f_19796_.m_188501_() * (float) Math.PI * 2F;
	private UUID ownerId = null;
	private Component ownerName = Component.m_237119_();

	private static EntityDataAccessor<ItemStack>[] buildTrackers()
	{
		EntityDataAccessor<ItemStack>[] trackers = new EntityDataAccessor[MAX_DISPLAY];

		for(int i = 0; i < MAX_DISPLAY; i++)
		{
			trackers[i] = SynchedEntityData.m_135353_(EntityMultiStackBundle.class, EntityDataSerializers.f_135033_);
		}

		return trackers;
	}

	public EntityMultiStackBundle(EntityType<EntityMultiStackBundle> type, Level world)
	{
		super(type, world);
	}

	public EntityMultiStackBundle(Level world, double x, double y, double z, List<ItemStack> stacks)
	{
		this(Roster.Entities.MULTI_ITEM.get(), world);
		m_6034_(x, y, z);
		m_20334_(0D, 0D, 0D);

		// Empty stacks are skipped; the rest are kept as the same objects, so pickup later shrinks
		// them in place.
		for(ItemStack stack : stacks)
		{
			if(!stack.m_41619_()) itemStacks.add(stack);
		}

		// Pushes the new list into the synced slots before the entity is seen; defaultDespawnDelay
		// then sizes the lifetime from the list.
		updateTracked();
		defaultDespawnDelay();
	}

	public EntityMultiStackBundle(Level world, double x, double y, double z, ItemStack... stacks)
	{
		this(Roster.Entities.MULTI_ITEM.get(), world);
		m_6034_(x, y, z);
		m_20334_(0D, 0D, 0D);

		for(ItemStack stack : stacks)
		{
			if(!stack.m_41619_()) itemStacks.add(stack);
		}

		updateTracked();
		defaultDespawnDelay();
	}

	/** How long (in ticks) this should be locked to only the provided player */
	public EntityMultiStackBundle setOwner(Player player, int timeTicks)
	{
		// A null player leaves the bundle unreserved.
		if(player != null)
		{
			ownerReserve = timeTicks;
			ownerId = player.m_20148_();
			ownerName = player.m_7755_();
			this.m_146915_(true);
		}

		return this;
	}

	/** The delay (in ticks) before this can be picked up by any player */
	public EntityMultiStackBundle setPickupDelay(int delayTicks)
	{
		// Clamped to Short.MAX_VALUE because the save path stores it as a short tag.
		pickupDelay = Math.min(Math.abs(delayTicks), Short.MAX_VALUE);
		return this;
	}

	/** The delay (in ticks) after ownerReserve is over before this despawns */
	public EntityMultiStackBundle setDespawnDelay(int delayTicks)
	{
		despawnDelay = Math.abs(delayTicks);
		return this;
	}

	private void defaultDespawnDelay()
	{
		int delay = 6000;

		// Example for 60 stacks: two full groups of 27 add 3000 and then 2850, giving 11850. The
		// leftover 6 stacks add (int)(2707.5 / 27 × 6) = 601, for 12451 in total. Up to 27 stacks
		// keeps 6000.
		if(itemStacks.size() > 27)
		{
			float bonus = 3000F;

			for(int i = 0; i < (itemStacks.size() / 27); i++)
			{
				delay += (int) bonus;
				bonus = bonus * 0.95F;
			}

			delay += (int) ((bonus / 27F) * (itemStacks.size() % 27));
		}

		setDespawnDelay(delay);
	}

	@Override
	protected void m_8097_()
	{
		for(EntityDataAccessor<ItemStack> stackTracker : DISPLAY_STACKS)
		{
			this.f_19804_.m_135372_(stackTracker, ItemStack.f_41583_);
		}

		this.f_19804_.m_135372_(STACK_COUNT, 0);
	}

	@Override
	public void m_7380_(CompoundTag nbtTag) // Save to NBT
	{
		// An empty list writes no "stacks" key. After load the synced count stays 0, and the first
		// tick discards the entity.
		if(!itemStacks.isEmpty())
		{
			ListTag listStacks = new ListTag();

			for(ItemStack stack : itemStacks)
			{
				if(!stack.m_41619_())
				{
					CompoundTag sub = new CompoundTag();
					stack.m_41739_(sub);
					listStacks.add(sub);
				}
			}

			nbtTag.m_128365_("stacks", listStacks);
		}

		// Saved only when positive; load reads a missing key as 0, meaning no delay.
		if(pickupDelay > 0) nbtTag.m_128376_("pickup", (short) pickupDelay);
		nbtTag.m_128405_("despawn", despawnDelay);

		// Owner data is written only while a reservation is running; the same condition guards
		// writeSpawnData.
		if(ownerId != null && ownerReserve != 0)
		{
			nbtTag.m_128362_("owner_id", ownerId);
			nbtTag.m_128359_("owner", Component.Serializer.m_130703_(ownerName));
			nbtTag.m_128405_("reserve", ownerReserve);
		}
	}

	@Override
	public void m_7378_(CompoundTag nbtTag) // Load from NBT
	{
		itemStacks.clear();

		if(nbtTag.m_128441_("stacks"))
		{
			// Type id 10 selects compound entries, matching the per-stack CompoundTag written on
			// save.
			ListTag listStacks = nbtTag.m_128437_("stacks", 10);

			for(short i = 0; i < listStacks.size(); i++)
			{
				CompoundTag sub = listStacks.m_128728_(i);
				ItemStack stack = ItemStack.m_41712_(sub);
				if(!stack.m_41619_()) itemStacks.add(stack);
			}

			updateTracked();
		}

		setPickupDelay(nbtTag.m_128441_("pickup") ? nbtTag.m_128448_("pickup") : 0);

		if(nbtTag.m_128441_("despawn"))
		{
			setDespawnDelay(nbtTag.m_128451_("despawn"));
		}
		else
		{
			defaultDespawnDelay();
		}

		// Both id and reserve are needed to restore ownership. A name that fails to parse falls
		// back to an empty component instead of aborting the load.
		if(nbtTag.m_128441_("owner_id") && nbtTag.m_128441_("reserve"))
		{
			ownerId = nbtTag.m_128342_("owner_id");
			ownerReserve = nbtTag.m_128451_("reserve");

			try
			{
				ownerName = Component.Serializer.m_130701_(nbtTag.m_128461_("owner"));
			}
			catch(Exception e)
			{
				ownerName = Component.m_237119_();
			}
		}
	}

	/**
	 * Slots beyond the list are reset to empty, so stale stacks never linger. Must run after every
	 * change to itemStacks, or clients keep showing the old contents.
	 */
	private void updateTracked()
	{
		for(int i = 0; i < DISPLAY_STACKS.length; i++)
		{
			this.f_19804_.m_135381_(DISPLAY_STACKS[i], i < itemStacks.size() ? itemStacks.get(i) : ItemStack.f_41583_);
		}

		this.f_19804_.m_135381_(STACK_COUNT, itemStacks.size());
	}

	@Override protected MovementEmission m_142319_() { return MovementEmission.NONE; }
	@Override public boolean m_6097_() { return false; }
	@Override public SoundSource m_5720_() { return SoundSource.AMBIENT; }
	/**
	 * Turns the radian rotation at half a tick into degrees, measured back from 180.
	 */
	@Override public float m_213816_() { return 180F - getRotation(0.5F) / ((float) Math.PI * 2F) * 360F; }

	public float getRotation(float partialTick)
	{
		// One radian per second of age. For example, age 40 with partialTick 0.5 gives 2.025 plus
		// uniqueOffset.
		return ((getAge() + partialTick) / 20F) + uniqueOffset;
	}

	public int getAge()
	{
		return this.f_19797_;
	}

	public int getPickupDelay()
	{
		return pickupDelay;
	}

	public int getOwnerReserve()
	{
		return ownerReserve;
	}

	public int getDespawnDelay()
	{
		return despawnDelay;
	}

	public int getTotalStackCount()
	{
		return this.f_19804_.m_135370_(STACK_COUNT);
	}

	public int getDisplayStackCount()
	{
		return DISPLAY_STACKS.length;
	}

	public Component getOwnerName()
	{
		return ownerName;
	}

	public ItemStack getStack(int index) // Client side (not pulling from itemStacks collection!)
	{
		// Index is clamped into the ten slots, so -1 reads slot 0 and 15 reads slot 9.
		return this.f_19804_.m_135370_(DISPLAY_STACKS[Mth.m_14045_(index, 0, DISPLAY_STACKS.length - 1)]);
	}

	@Override
	public void m_6123_(Player player) // onPlayerCollision (from Entity)
	{
		if(m_9236_().m_5776_()) return;

		// Needs the pickup delay to be fully over and either no owner or a matching UUID. The tick
		// clears ownerId once the reservation ends.
		if(pickupDelay == 0 && (ownerId == null || ownerId.equals(player.m_20148_())))
		{
			boolean playSound = false;
			int totalFails = 0;

			for(int i = 0; i < itemStacks.size(); i++)
			{
				ItemStack stack = itemStacks.get(i);
				Item item = stack.m_41720_();
				// Count is captured before insertion, because adding to the inventory can shrink
				// the stack to zero. It feeds the pickup call and the stat.
				int count = stack.m_41613_();

				if(player.m_150109_().m_36054_(stack))
				{
					playSound = true;
					player.m_7938_(this, count);

					// A fully absorbed stack leaves the list, then gets its count back as an
					// object held only locally.
					if(stack.m_41619_())
					{
						itemStacks.remove(stack);
						stack.m_41764_(count);
					}

					player.m_6278_(Stats.f_12984_.m_12902_(item), count);
				}
				else if(++totalFails > 20) break;
			}

			if(playSound)
			{
				// An emptied bundle is removed; otherwise the display slots are resynced to the
				// shrunken list.
				if(itemStacks.isEmpty())
				{
					this.m_146870_();
				}
				else
				{
					updateTracked();
				}

				Level world = m_9236_();
				// Volume 0.2 with a random pitch: (a − b) × 0.7 + 1 lies in 0.3..1.7, and doubling
				// it gives 0.6..3.4.
				world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, player.m_5720_(), 0.2F, ((world.f_46441_.m_188501_() - world.f_46441_.m_188501_()) * 0.7F + 1.0F) * 2.0F);
			}
		}
	}

	@Override
	public void m_8119_() // onUpdate
	{
		// Reads the synced count rather than the list, so both sides discard an empty bundle.
		if(getTotalStackCount() < 1)
		{
			this.m_146870_();
			return;
		}

		super.m_8119_(); // Entity.onEntityUpdate();

		if(ownerReserve != 0 && ownerId == null) ownerReserve = 0;

		// Only one timer falls per tick, in this order. With pickup 60 and reserve 100,
		// despawnDelay starts falling on tick 161.
		if(pickupDelay > 0) pickupDelay--;
		else if(ownerReserve > 0) ownerReserve--;
		else despawnDelay--;

		// Negative reservations count up toward zero independently of the chain above.
		if(ownerReserve < 0) ownerReserve++;
		if(ownerReserve == 0 && ownerId != null) ownerId = null;

		this.f_19854_ = this.m_20185_();
		this.f_19855_ = this.m_20186_();
		this.f_19856_ = this.m_20189_();
		Vec3 prevMovement = m_20184_();
		float buoyancyHeight = this.m_20192_() - 0.11111111F;

		if(m_20069_() && this.m_204036_(FluidTags.f_13131_) > buoyancyHeight)
		{
			applyWaterBuoyancy();
		}
		else if(m_20077_() && this.m_204036_(FluidTags.f_13132_) > buoyancyHeight)
		{
			applyLavaBuoyancy();
		}
		else if(!m_20068_())
		{
			// Gravity of 0.04 per tick, applied only outside deep water or lava and when gravity
			// is not disabled.
			m_20256_(this.m_20184_().m_82520_(0D, -0.04D, 0D));
		}

		if(m_9236_().f_46443_)
		{
			this.f_19794_ = false;
		}
		else
		{
			this.f_19794_ = !m_9236_().m_45756_(this, this.m_20191_().m_82406_(1E-7D));

			if(this.f_19794_)
			{
				this.m_20314_(this.m_20185_(), (this.m_20191_().f_82289_ + this.m_20191_().f_82292_) / 2D, this.m_20189_());
			}
		}

		// At rest on the ground it moves only every fourth tick. Adding the entity id staggers
		// which tick that is across bundles.
		if(m_20096_() && m_20184_().m_165925_() <= 1.0E-5F && (this.f_19797_ + this.m_19879_()) % 4 != 0)
		{
			// Resting on the ground: skip movement this tick
		}
		else
		{
			this.m_6478_(MoverType.SELF, this.m_20184_());
			float friction = 0.98F;

			if(this.m_20096_())
			{
				BlockPos blockpos = m_20099_();
				friction = m_9236_().m_8055_(blockpos).getFriction(m_9236_(), blockpos, this) * 0.98F;
			}

			// On a block with friction 0.6 the horizontal factor is 0.588; vertical motion always
			// decays by 0.98.
			this.m_20256_(this.m_20184_().m_82542_(friction, 0.98D, friction));

			if(this.m_20096_())
			{
				Vec3 movement = this.m_20184_();

				// Downward motion on landing is reversed and halved into a small bounce.
				if(movement.f_82480_ < 0D)
				{
					this.m_20256_(movement.m_82542_(1D, -0.5D, 1D));
				}
			}
		}

		this.f_19812_ |= this.m_20073_();

		if(!m_9236_().f_46443_)
		{
			// A squared velocity change above 0.01 (0.1 per tick) marks the entity for a motion
			// update.
			double motionChangeSq = this.m_20184_().m_82546_(prevMovement).m_82556_();

			if(motionChangeSq > 0.01D)
			{
				this.f_19812_ = true;
			}
		}

		if(!m_9236_().m_5776_() && despawnDelay < 1)
		{
			this.m_146870_();
		}

		// Spills one stack per tick as an ordinary item, and only when no ItemEntity is within a
		// block, so drops do not pile up.
		if(pickupDelay < 1 && ownerReserve < 1 && !itemStacks.isEmpty())
		{
			List<ItemEntity> list = m_9236_().m_45976_(ItemEntity.class, this.m_20191_().m_82377_(1, 1, 1));

			if(list.isEmpty())
			{
				ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), itemStacks.remove(0));
				entity.m_32061_();
				// The spilled item inherits the bundle's remaining despawn time as its lifespan.
				entity.lifespan = despawnDelay;
				m_9236_().m_7967_(entity);
				this.updateTracked();
			}
		}
	}

	@Override
	protected BlockPos m_20099_()
	{
		return this.m_216986_(0.999999F);
	}

	private void applyWaterBuoyancy()
	{
		Vec3 vec3d = this.m_20184_();
		// Water keeps 99% of horizontal speed and adds a small lift while vertical speed is below
		// 0.06; lava keeps 95%.
		this.m_20334_(vec3d.f_82479_ * 0.99F, vec3d.f_82480_ + (vec3d.f_82480_ < 0.06F ? 5.0E-4F : 0.0F), vec3d.f_82481_ * 0.99F);
	}

	private void applyLavaBuoyancy()
	{
		Vec3 vec3d = this.m_20184_();
		this.m_20334_(vec3d.f_82479_ * 0.95F, vec3d.f_82480_ + (vec3d.f_82480_ < 0.06F ? 5.0E-4F : 0.0F), vec3d.f_82481_ * 0.95F);
	}

	@Override
	public void writeSpawnData(FriendlyByteBuf buffer)
	{
		// Write order must match readSpawnData exactly. Stacks are not sent here; the client gets
		// them through the synced slots.
		buffer.m_130130_(despawnDelay);
		buffer.m_130130_(pickupDelay);

		// A boolean flag tells the reader whether owner fields follow.
		if(ownerId != null && ownerReserve != 0)
		{
			buffer.writeBoolean(true);
			buffer.m_130130_(ownerReserve);
			buffer.m_130077_(ownerId);
			buffer.m_130070_(Component.Serializer.m_130703_(ownerName));
		}
		else
		{
			buffer.writeBoolean(false);
		}
	}

	@Override
	public void readSpawnData(FriendlyByteBuf buffer)
	{
		// Reads mirror writeSpawnData field for field; any change to one side must be made to the
		// other.
		this.despawnDelay = buffer.m_130242_();
		this.pickupDelay = buffer.m_130242_();

		if(buffer.readBoolean())
		{
			this.ownerReserve = buffer.m_130242_();
			this.ownerId = buffer.m_130259_();
			this.ownerName = Component.Serializer.m_130701_(buffer.m_130277_());
		}
	}
}
