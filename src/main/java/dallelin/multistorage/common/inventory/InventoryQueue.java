package dallelin.multistorage.common.inventory;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import dallelin.core.common.inventory.InventoryInternal;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

/**
 * A queue of stacks kept in order from the head (entry 0) to the tail, seen as four slots: head in
 * (0), head out (1), tail in (2) and tail out (3). A stack set into an in-slot joins the queue at
 * that end; an out-slot shows the stack at its end, and taking it from there takes it from the
 * queue. The in-slots always read empty.
 */
public class InventoryQueue extends InventoryInternal
{
	private final TileEntityQueue tile;
	/**
	 * The queue as the server last sent it, for the screen's list.
	 */
	private ItemStack[] queueList = new ItemStack[0];

	public InventoryQueue(TileEntityQueue tile, int maxSize, String nameKey)
	{
		super(tile, "queue", maxSize, nameKey);
		this.tile = tile;
	}

	/**
	 * Counts up to the first empty entry. Entries are packed from 0 with no gaps, which
	 * removeEntry and m_6836_ keep.
	 */
	public int getFillLevel()
	{
		int fill = 0;
		while (fill < contents.length && !contents[fill].m_41619_()) fill++;
		return fill;
	}

	public int getMaxSize()
	{
		return contents.length;
	}

	public int getFillPercentage()
	{
		// The Math.max guards against a zero size; 3 of 8 entries give 3 * 100 / 8 = 37.
		return getFillLevel() * 100 / Math.max(1, getMaxSize());
	}

	public boolean isFull()
	{
		return getFillLevel() >= contents.length;
	}

	/**
	 * The queued stacks from head to tail.
	 */
	public ItemStack[] getQueue()
	{
		return Arrays.copyOf(contents, getFillLevel());
	}

	public ItemStack[] getQueueList()
	{
		return queueList;
	}

	public void setQueueList(ItemStack[] list)
	{
		queueList = list;
	}

	/**
	 * Index of the entry an out-slot shows, or -1 for an in-slot or an empty queue.
	 */
	private int entryOf(int slotId)
	{
		int fill = getFillLevel();
		if (fill == 0) return -1;
		// With one entry, both out-slots show entry 0.
		return slotId == 1 ? 0 : slotId == 3 ? fill - 1 : -1;
	}

	private void removeEntry(int entry)
	{
		// Shifts the entries after it one step toward the head and empties the last slot. For the
		// last entry nothing is copied.
		System.arraycopy(contents, entry + 1, contents, entry, contents.length - entry - 1);
		contents[contents.length - 1] = ItemStack.f_41583_;
	}

	@Override
	public int m_6643_()
	{
		return 4;
	}

	@Override
	public ItemStack m_8020_(int slotId)
	{
		int entry = entryOf(slotId);
		return entry < 0 ? ItemStack.f_41583_ : contents[entry];
	}

	@Override
	public ItemStack m_7407_(int slotId, int amount)
	{
		int entry = entryOf(slotId);
		if (entry < 0 || amount <= 0) return ItemStack.f_41583_;
		// The entry leaves the queue only once it is used up; a partial take leaves the rest in
		// place.
		ItemStack taken = contents[entry].m_41620_(amount);
		if (contents[entry].m_41619_()) removeEntry(entry);
		m_6596_();
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slotId)
	{
		int entry = entryOf(slotId);
		if (entry < 0) return ItemStack.f_41583_;
		ItemStack stack = contents[entry];
		removeEntry(entry);
		return stack;
	}

	/**
	 * An in-slot adds the stack at its end while there is room; an out-slot replaces the stack at
	 * its end, or takes it off the queue when given an empty stack.
	 */
	@Override
	public void m_6836_(int slotId, ItemStack stack)
	{
		boolean empty = stack.m_41619_();

		if (slotId == 0 || slotId == 2)
		{
			int fill = getFillLevel();
			// Empty stacks, and stacks offered to a full queue, are ignored.
			if (empty || fill >= contents.length) return;
			// Moves every entry one step toward the tail; fill < length leaves room for this.
			if (slotId == 0) System.arraycopy(contents, 0, contents, 1, fill);
			contents[slotId == 0 ? 0 : fill] = stack;
		}
		else
		{
			int entry = entryOf(slotId);
			if (entry < 0) return;
			if (empty) removeEntry(entry);
			else contents[entry] = stack;
		}

		m_6596_();
	}

	@Override
	public boolean m_7013_(int slotId, ItemStack stack)
	{
		// Only in-slots accept, and only while there is room.
		return (slotId == 0 || slotId == 2) && !isFull();
	}

	@Override
	public void m_6596_()
	{
		super.m_6596_();
		// A null player means the change came from the inventory, not from opening it.
		tile.onQueueChanged(null);
	}

	@Override
	public void m_5856_(Player player)
	{
		super.m_5856_(player);
		tile.onQueueChanged(player);
	}
}
