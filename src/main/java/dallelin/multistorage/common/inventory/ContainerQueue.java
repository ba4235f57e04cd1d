/*
 * Builds the menu for a queue block entity: four queue slots (inputs 0 and 2, outputs 1 and 3),
 * then the player's 27 main slots and 9 hotbar slots. The skipCounter field ties click handling to
 * slot updates. A click on a queue slot, or a client-side shift-click, causes the next incoming
 * update for a queue slot to be dropped.
 */
package dallelin.multistorage.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import dallelin.core.common.inventory.IOutputSlot;
import dallelin.core.common.inventory.SidedContainer;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

public class ContainerQueue extends SidedContainer<TileEntityQueue>
{
	private final TileEntityQueue tile;
	private final InventoryQueue chest;
	/**
	 * Count of pending queue-slot updates that m_182406_ will ignore. A click on slots 0-3 sets it
	 * to 1, and each client-side shift-click adds one.
	 */
	private int skipCounter;

	public ContainerQueue(int id, Inventory invPlayer, TileEntityQueue tile)
	{
		super(Roster.Containers.QUEUE.get(), id, tile);
		this.tile = tile;
		this.chest = tile.getInventoryQueue();
		this.chest.m_5856_(invPlayer.f_35978_); // startOpen

		this.m_38897_(new Slot(this.chest, 0, 63, 11));
		this.m_38897_(new IOutputSlot.SlotOutput(this.chest, 1, 30, 11, null));
		this.m_38897_(new Slot(this.chest, 2, 103, 11));
		this.m_38897_(new IOutputSlot.SlotOutput(this.chest, 3, 136, 11, null));

		int i, j;

		// The main rows sit at y 127, 145 and 163, and after the extra 4 pixels the hotbar lands
		// at y 185. Menu indices 4-30 are inventory indices 9-35, and 31-39 are the hotbar 0-8.
		int pY = 127;

		int pX = 11;

		for (i = 0; i < 3; i++)
		{
			for (j = 0; j < 9; j++)
			{
				this.m_38897_(new Slot(invPlayer, j + i * 9 + 9, pX + j * 18, pY));
			}

			pY += 18;
		}

		pY += 4;

		for (i = 0; i < 9; i++)
		{
			this.m_38897_(new Slot(invPlayer, i, pX + i * 18, pY));
		}
	}

	/** Determines whether supplied player can use this container */
	public boolean m_6875_(Player player)
	{
		return this.chest != null && this.chest.m_6542_(player);
	}

	public void m_6877_(Player player)
	{
		super.m_6877_(player);

		if (this.chest != null) this.chest.m_5785_(player); // stopOpen
	}

	@Override
	public void m_150399_(int slotId, int dragType, ClickType clickType, Player player)
	{
		// While the tile is full, a click on an empty input is swallowed, so nothing can be placed
		// there; a filled input still passes through so its item can be taken.
		if ((slotId == 0 || slotId == 2) && tile.isFull())
		{
			Slot clickedSlot = this.f_38839_.get(slotId);
			if (clickedSlot == null || !clickedSlot.m_6657_()) return;
		}

		if (slotId >= 0 && slotId < 4) skipCounter = 1;

		super.m_150399_(slotId, dragType, clickType, player);
	}

	@Override
	public void m_182406_(int slotId, int stateId, ItemStack stack)
	{
		// Each pending count drops one update for slots 0-3, while updates for player slots always
		// go through.
		if (slotId < 4 && skipCounter > 0)
		{
			skipCounter--;
			return;
		}

		super.m_182406_(slotId, stateId, stack);
	}

	@Override
	@Nonnull
	public ItemStack m_7648_(Player player, int slotNumber)
	{
		if (player.m_9236_().m_5776_()) skipCounter++;

		Slot clickedSlot = this.f_38839_.get(slotNumber);

		if (clickedSlot != null && clickedSlot.m_6657_())
		{
			ItemStack itemInSlot = clickedSlot.m_7993_();
			if (itemInSlot.m_41619_()) return ItemStack.f_41583_;

			ItemStack returnStack = itemInSlot.m_41777_();

			// Queue items are tried in the player slots from the end (the true flag), so the
			// hotbar comes first.
			if (slotNumber < 4) // From Queue
			{
				if (!this.m_38903_(itemInSlot, 4, this.f_38839_.size(), true)) return ItemStack.f_41583_;
			}
			else // From Player Inventory
			{
				// When the tile is full nothing moves, the count stays the same, and the method
				// returns empty below.
				if (!tile.isFull())
				{
					// Only one input is targeted, as the range from activeSlot to activeSlot + 1:
					// slot 0 when insertHead is true, otherwise slot 2.
					int activeSlot = tile.insertHead ? 0 : 2;
					if (!this.m_38903_(itemInSlot, activeSlot, activeSlot + 1, false)) return ItemStack.f_41583_;
				}
			}

			if (itemInSlot.m_41613_() == 0) clickedSlot.m_5852_(ItemStack.f_41583_);
			else clickedSlot.m_6654_();

			// An unchanged count means nothing moved, and the empty return stops the caller from
			// repeating the shift-click.
			if (itemInSlot.m_41613_() == returnStack.m_41613_()) return ItemStack.f_41583_;

			return returnStack;
		}
		else return ItemStack.f_41583_;
	}
}
