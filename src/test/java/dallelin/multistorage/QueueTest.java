package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import dallelin.multistorage.client.gui.GuiQueue;
import dallelin.multistorage.common.inventory.ContainerQueue;
import dallelin.multistorage.common.inventory.InventoryQueue;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

class QueueTest
{
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	private static TileEntityQueue placeAndOpen(TestHost host)
	{
		Clicks.use(host, new ItemStack(Roster.Items.QUEUE.get()), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.UP);
		return (TileEntityQueue) host.level().m_7702_(POS);
	}

	/** Menu slot of the player's inventory slot (hotbar 0 to 8, then the main rows). */
	private static Slot playerSlot(ContainerQueue menu, int invSlot)
	{
		// The menu has 4 queue slots, then the 27 main rows, then the hotbar: hotbar 0 is menu 31
		// and inventory 9 is menu 4.
		return menu.f_38839_.get(invSlot < 9 ? 4 + 27 + invSlot : 4 + invSlot - 9);
	}

	/** Picks up the player's stack and puts it into the menu slot. */
	private static void put(TestHost host, ContainerQueue menu, int invSlot, int menuSlot)
	{
		Clicks.click(playerSlot(menu, invSlot), 0, false);
		Clicks.click(menu.f_38839_.get(menuSlot), 0, false);
	}

	private static String names(List<Component> lines)
	{
		StringBuilder text = new StringBuilder();
		for (Component line : lines) text.append(line == null ? "-" : line.getString()).append('|');
		return text.toString();
	}

	@Test
	void stacksJoinAtTheTailLeaveAtTheHeadAndTheScreenFollows()
	{
		TestHost host = TestHost.start();
		TileEntityQueue tile = placeAndOpen(host);
		GuiQueue screen = Clicks.screen();
		ContainerQueue menu = screen.m_6262_();
		InventoryQueue queue = tile.getInventoryQueue();
		ItemStack stone = new ItemStack(Blocks.f_50069_, 10), log = new ItemStack(Blocks.f_49999_, 20), glass = new ItemStack(Blocks.f_50058_, 30);
		String stoneName = stone.m_41786_().getString(), logName = log.m_41786_().getString(), glassName = glass.m_41786_().getString();

		// Two stacks in at the tail, one at the head: glass, stone, log.
		host.player().m_150109_().m_6836_(0, stone);
		host.player().m_150109_().m_6836_(1, log);
		host.player().m_150109_().m_6836_(2, glass);
		// Menu slot 2 adds at the tail, slot 0 at the head.
		put(host, menu, 0, 2);
		put(host, menu, 1, 2);
		put(host, menu, 2, 0);
		assertEquals(3, queue.getFillLevel());
		// Slot 1 shows the head (30 glass), slot 3 the tail (20 log).
		assertEquals(30, menu.f_38839_.get(1).m_7993_().m_41613_());
		assertEquals(20, menu.f_38839_.get(3).m_7993_().m_41613_());
		// Listed head to tail as count, "x", then name.
		assertEquals("30x " + glassName + "|10x " + stoneName + "|20x " + logName + "|", names(tile.getListQueueDisplay()));

		// Taking the head out removes it from the queue; the list follows.
		Clicks.click(menu.f_38839_.get(1), 0, false);
		Clicks.click(playerSlot(menu, 5), 0, false);
		assertEquals(30, host.player().m_150109_().m_8020_(5).m_41613_());
		assertEquals(2, queue.getFillLevel());
		assertEquals("10x " + stoneName + "|20x " + logName + "|", names(tile.getListQueueDisplay()));

		// The toggle makes shift-clicked stacks join at the head.
		assertFalse(tile.insertHead);
		// (90, 18) is the insert-at-head toggle.
		screen.m_6375_(screen.getGuiLeft() + 90, screen.getGuiTop() + 18, 0);
		assertTrue(tile.insertHead);
		Clicks.click(playerSlot(menu, 5), 0, true);
		assertEquals(30, menu.f_38839_.get(1).m_7993_().m_41613_());
		assertEquals(3, queue.getFillLevel());

		// A full queue takes no more, neither by shift-click nor by a click on an in-slot.
		for (int invSlot = 9; invSlot < 33; invSlot++)
		{
			host.player().m_150109_().m_6836_(invSlot, new ItemStack(Blocks.f_50069_, 1));
			Clicks.click(playerSlot(menu, invSlot), 0, true);
		}
		assertEquals(queue.getMaxSize(), queue.getFillLevel());
		assertTrue(tile.isFull());
		host.player().m_150109_().m_6836_(33, new ItemStack(Blocks.f_50069_, 1));
		Clicks.click(playerSlot(menu, 33), 0, true);
		// The shift-click is refused, so the stone stays in slot 33.
		assertEquals(1, host.player().m_150109_().m_8020_(33).m_41613_());
		put(host, menu, 33, 2);
		assertEquals(queue.getMaxSize(), queue.getFillLevel());
		assertEquals(queue.getMaxSize(), tile.getListQueueDisplay().size());
	}

	@Test
	void eachFaceGivesAutomationWhatItsModeAllows()
	{
		TestHost host = TestHost.start();
		TileEntityQueue tile = placeAndOpen(host);
		GuiQueue screen = Clicks.screen();

		// By default the top takes in at the tail and the bottom gives out the head.
		IItemHandler top = tile.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
		// The top refuses the head slot 0 but takes at the tail slot 2, and gives nothing out of
		// slot 1.
		assertFalse(top.insertItem(0, new ItemStack(Blocks.f_50069_, 5), false).m_41619_());
		assertTrue(top.insertItem(2, new ItemStack(Blocks.f_50069_, 5), false).m_41619_());
		assertTrue(top.insertItem(2, new ItemStack(Blocks.f_49999_, 6), false).m_41619_());
		assertTrue(top.extractItem(1, 64, false).m_41619_());
		// The bottom gives out the head, the five stone put in first.
		assertEquals(5, tile.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null).extractItem(1, 64, false).m_41613_());

		// The config view's north button, clicked four times from off: head out single.
		screen.m_6375_(screen.getGuiLeft() + screen.getXSize() + 9, screen.getGuiTop() + 4 + 2 * 17 + 8, 0);
		int buttonX = screen.getGuiLeft() + screen.getXSize() / 2, buttonY = screen.getGuiTop() + screen.getYSize() - 94 + 26 + 8;
		// Four clicks step the north face from off to head out single.
		for (int click = 0; click < 4; click++) screen.m_6375_(buttonX, buttonY, 0);
		IItemHandler north = tile.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).orElse(null);
		// In single mode nothing comes out until a pulse.
		assertTrue(north.extractItem(1, 64, false).m_41619_());

		// A redstone pulse releases one item there.
		Clicks.use(host, new ItemStack(Blocks.REDSTONE_BLOCK), true, POS, Direction.EAST);
		assertEquals(1, north.extractItem(1, 64, false).m_41613_());
		assertTrue(north.extractItem(1, 64, false).m_41619_());
		// The head went from 6 logs to 5.
		assertEquals(5, tile.getInventoryQueue().getQueue()[0].m_41613_());
	}
}
