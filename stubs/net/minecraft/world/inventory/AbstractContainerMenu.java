// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks, quick move, carried stack and synced data of an open menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu
{
	public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
	public final int f_38840_;
	private final MenuType<?> menuType;
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.f_41583_;
	/**
	 * Host model: the client-side copy of this (server) menu, built by the menu type's factory
	 * when the menu was opened; broadcastChanges copies the carried stack and data slots to it.
	 */
	public AbstractContainerMenu mirror;
	/** Last stacks sent to the client copy, for slots whose container the copy does not share. */
	private final List<ItemStack> remoteSlots = new ArrayList<>();
	/** True while the host writes the server's slot contents into this client copy. */
	boolean receiving;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId)
	{
		this.menuType = menuType;
		this.f_38840_ = containerId;
	}

	public MenuType<?> m_6772_()
	{
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot m_38897_(Slot slot)
	{
		slot.f_40219_ = f_38839_.size();
		f_38839_.add(slot);
		return slot;
	}

	protected DataSlot m_38895_(DataSlot dataSlot)
	{
		dataSlots.add(dataSlot);
		return dataSlot;
	}

	public Slot m_38853_(int index) { return f_38839_.get(index); }

	public abstract boolean m_6875_(Player player);

	/** Shift-click on the slot: moves its stack elsewhere; returns what moved, or empty to stop. */
	public abstract ItemStack m_7648_(Player player, int index);

	public boolean m_6366_(Player player, int id) { return false; }

	public void m_6199_(Container container) { m_38946_(); }

	/** Client side: a data slot value arrived. */
	public void m_7511_(int id, int value) { dataSlots.get(id).m_6422_(value); }

	/** Client side: a slot's stack arrived. */
	public void m_182406_(int slotId, int stateId, ItemStack stack) { m_38853_(slotId).m_5852_(stack); }

	public ItemStack m_142621_() { return carried; }

	public void setCarried(ItemStack stack) { this.carried = stack; }

	/**
	 * Sends the client copy what changed: stacks of slots whose container it does not share
	 * (such as a menu's own crafting grid), data slots, and the carried stack.
	 */
	public void m_38946_()
	{
		syncSlots(false);
		for (int i = 0; i < dataSlots.size(); i++)
		{
			DataSlot slot = dataSlots.get(i);
			if (slot.checkAndClearUpdateFlag() && mirror != null) mirror.m_7511_(i, slot.m_6501_());
		}
		if (mirror != null) mirror.setCarried(carried.m_41777_());
	}

	/** Sends every unshared slot and data slot (on open). */
	public void sendAllDataToRemote()
	{
		syncSlots(true);
		for (int i = 0; i < dataSlots.size(); i++)
		{
			dataSlots.get(i).checkAndClearUpdateFlag();
			if (mirror != null) mirror.m_7511_(i, dataSlots.get(i).m_6501_());
		}
		if (mirror != null) mirror.setCarried(carried.m_41777_());
	}

	private void syncSlots(boolean all)
	{
		if (mirror == null) return;
		for (int i = 0; i < f_38839_.size() && i < mirror.f_38839_.size(); i++)
		{
			Slot slot = f_38839_.get(i);
			// Slots whose container the copy shares are skipped; Minecraft's menu syncs every
			// slot.
			if (mirror.f_38839_.get(i).f_40218_ == slot.f_40218_) continue;
			while (remoteSlots.size() <= i) remoteSlots.add(ItemStack.f_41583_);
			ItemStack current = slot.m_7993_();
			if (!all && ItemStack.m_41728_(remoteSlots.get(i), current)) continue;
			remoteSlots.set(i, current.m_41777_());
			mirror.receiving = true;
			try
			{
				mirror.m_182406_(i, 0, current.m_41777_());
			}
			finally
			{
				mirror.receiving = false;
			}
		}
	}

	/** The menu closes: a carried stack goes back to the player's inventory (or drops). */
	public void m_6877_(Player player)
	{
		if (!carried.m_41619_())
		{
			// No alive or connected check here; Minecraft returns the stack only for a live,
			// connected server player and drops it otherwise.
			if (!player.m_150109_().m_36054_(carried) || !carried.m_41619_()) player.m_36176_(carried, false);
			carried = ItemStack.f_41583_;
			if (mirror != null) mirror.setCarried(ItemStack.f_41583_);
		}
	}

	public void m_150399_(int slotId, int button, ClickType clickType, Player player)
	{ doClick(slotId, button, clickType, player); }

	/**
	 * SWAP, THROW and QUICK_CRAFT clicks do nothing here; Minecraft's menu handles them.
	 */
	private void doClick(int slotId, int button, ClickType clickType, Player player)
	{
		if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1))
		{
			if (slotId == -999)
			{
				if (!carried.m_41619_()) player.m_36176_(button == 0 ? takeCarried() : carried.m_41620_(1), true);
			}
			else if (slotId < 0) return;
			else if (clickType == ClickType.QUICK_MOVE)
			{
				Slot slot = m_38853_(slotId);
				if (!slot.m_8010_(player)) return;
				// Repeats while each move still took the same item from the slot.
				ItemStack moved = m_7648_(player, slotId);
				while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
			}
			else
			{
				Slot slot = m_38853_(slotId);
				ItemStack inSlot = slot.m_7993_();
				if (inSlot.m_41619_())
				{
					if (!carried.m_41619_()) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
				}
				else if (slot.m_8010_(player))
				{
					if (carried.m_41619_())
					{
						int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
						Optional<ItemStack> taken = slot.tryRemove(amount, Integer.MAX_VALUE, player);
						taken.ifPresent(stack ->
						{
							carried = stack;
							slot.m_142406_(player, stack);
						});
					}
					else if (slot.m_5857_(carried))
					{
						if (ItemStack.m_150942_(inSlot, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
						else if (carried.m_41613_() <= slot.getMaxStackSize(carried))
						{
							slot.m_5852_(carried);
							carried = inSlot;
						}
					}
					else if (ItemStack.m_150942_(inSlot, carried))
					{
						Optional<ItemStack> taken = slot.tryRemove(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
						taken.ifPresent(stack ->
						{
							carried.m_41769_(stack.m_41613_());
							slot.m_142406_(player, stack);
						});
					}
				}
				slot.m_6654_();
			}
		}
		else if (clickType == ClickType.CLONE && slotId >= 0 && player.m_150110_().f_35937_ && carried.m_41619_())
		{
			Slot slot = m_38853_(slotId);
			if (slot.m_6657_()) carried = slot.m_7993_().m_255036_(slot.m_7993_().m_41741_());
		}
	}

	private ItemStack takeCarried()
	{
		ItemStack stack = carried;
		carried = ItemStack.f_41583_;
		return stack;
	}

	/**
	 * Moves the stack into slots [start, end): first merging into equal stacks, then into the
	 * first empty slot that accepts it; reverse walks from the end. True when anything moved.
	 */
	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse)
	{
		boolean moved = false;
		if (stack.m_41753_())
		{
			for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1)
			{
				Slot slot = f_38839_.get(i);
				ItemStack target = slot.m_7993_();
				if (target.m_41619_() || !ItemStack.m_150942_(stack, target)) continue;
				int max = slot.getMaxStackSize(target);
				int total = target.m_41613_() + stack.m_41613_();
				if (total <= max)
				{
					stack.m_41764_(0);
					target.m_41764_(total);
					slot.m_6654_();
					moved = true;
				}
				else if (target.m_41613_() < max)
				{
					stack.m_41774_(max - target.m_41613_());
					target.m_41764_(max);
					slot.m_6654_();
					moved = true;
				}
			}
		}
		if (!stack.m_41619_())
		{
			for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1)
			{
				Slot slot = f_38839_.get(i);
				if (slot.m_7993_().m_41619_() && slot.m_5857_(stack))
				{
					slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.getMaxStackSize(stack))));
					slot.m_6654_();
					moved = true;
					break;
				}
			}
		}
		return moved;
	}
}
