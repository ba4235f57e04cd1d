// Stand-in for Minecraft's Player: inventory, abilities, open menu, item drops and stats of a player.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity
{
	private final String name;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu f_36095_;
	/** The open menu (the inventory menu when none other is open). */
	public AbstractContainerMenu f_36096_;
	/** Awarded statistics (stand-in: kept on the player). */
	public final Map<Stat<?>, Integer> stats = new HashMap<>();

	protected Player(Level level, String name)
	{
		super(null, level);
		this.name = name;
		this.f_36095_ = new InventoryMenu(inventory, true, this);
		this.f_36096_ = f_36095_;
	}

	public Inventory m_150109_() { return inventory; }

	public Abilities m_150110_() { return abilities; }

	@Override
	public ItemStack m_21120_(InteractionHand hand)
	{ return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0); }

	@Override
	public void m_21008_(InteractionHand hand, ItemStack stack)
	{
		if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
		else inventory.f_35976_.set(0, stack);
	}

	/** Throws the stack from eye height as an item entity (null for an empty stack). */
	public ItemEntity m_36176_(ItemStack stack, boolean traceItem)
	{
		if (stack.m_41619_()) return null;
		// No throw speed or thrower is set here, unlike Minecraft.
		ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
		entity.m_32010_(40);
		m_9236_().m_7967_(entity);
		return entity;
	}

	/** Pickup animation: nothing to show here. */
	public void m_7938_(Entity entity, int count) { }

	/**
	 * Player's own version does nothing in Minecraft; only ServerPlayer keeps stats.
	 */
	public void m_6278_(Stat<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); }

	/**
	 * Closes the open menu, syncs what closing changed, closes its client copy and returns to the
	 * inventory menu.
	 */
	public void m_6915_()
	{
		AbstractContainerMenu menu = f_36096_;
		f_36096_ = f_36095_;
		if (menu != f_36095_)
		{
			menu.m_6877_(this);
			menu.m_38946_();
			if (menu.mirror != null) menu.mirror.m_6877_(this);
		}
	}

	/** Ticks and touches the entities the player's box meets (item pickup). */
	@Override
	public void m_8119_()
	{
		super.m_8119_();
		if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
		for (Entity entity : m_9236_().m_45976_(Entity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D)))
		{
			// Minecraft skips removed entities; this stub touches them too.
			if (entity != this) entity.m_6123_(this);
		}
	}

	@Override
	protected void m_8097_() { }

	@Override
	public Component m_7755_() { return Component.m_237113_(name); }
}
