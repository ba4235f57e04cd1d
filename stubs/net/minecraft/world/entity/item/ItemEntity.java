// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, ages and is picked up by a touching player.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity
{
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);

	private int age;
	private int pickupDelay;
	/** Forge: ticks before the item despawns. */
	public int lifespan = 6000;
	private ItemStack stack = ItemStack.f_41583_;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level)
	{ super(type, level); }

	/**
	 * Starts at rest in this stub, unlike Minecraft, which gives a new dropped item a small random
	 * velocity.
	 */
	public ItemEntity(Level level, double x, double y, double z, ItemStack stack)
	{
		this(EntityType.f_20461_, level);
		m_6034_(x, y, z);
		m_32045_(stack);
	}

	@Override
	protected void m_8097_()
	{ f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_); }

	public ItemStack m_32055_() { return stack; }

	public void m_32045_(ItemStack stack)
	{
		this.stack = stack;
		f_19804_.m_135381_(DATA_ITEM, stack);
	}

	public void m_32061_() { pickupDelay = 10; }
	public void m_32010_(int delay) { pickupDelay = delay; }

	@Override
	public void m_8119_()
	{
		if (stack.m_41619_())
		{
			m_146870_();
			return;
		}
		super.m_8119_();
		if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
		if (!m_20068_()) m_20256_(m_20184_().m_82520_(0D, -0.04D, 0D));
		m_6478_(MoverType.SELF, m_20184_());
		m_20256_(m_20184_().m_82542_(0.98D, 0.98D, 0.98D));
		if (++age >= lifespan) m_146870_();
	}

	@Override
	public void m_6123_(Player player)
	{
		// No client-side, owner or pickup-event check here, unlike Minecraft's pickup.
		if (pickupDelay > 0 || stack.m_41619_()) return;
		int count = stack.m_41613_();
		if (player.m_150109_().m_36054_(stack))
		{
			player.m_7938_(this, count - stack.m_41613_());
			if (stack.m_41619_()) m_146870_();
		}
	}
}
