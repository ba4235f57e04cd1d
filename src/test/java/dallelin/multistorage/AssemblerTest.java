/*
 * Drives the assembler through its screen as a player would. Each test places an assembler at POS,
 * opens it with an empty hand, and fills the hotbar. It then clicks the screen's arrows and menu
 * slots and checks the tile's option and slots. Menu slot 2 gives the product, menu slot 4 takes a
 * stack to break down, menu slots 0 and 1 set the two parts, and the made product takes its
 * materials from the tile's storage slots.
 */
package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import dallelin.multistorage.client.gui.GuiAssembler;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.ContainerAssembler;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.misc.EnumAssemblerOption;
import dallelin.multistorage.common.tileentity.TileEntityAssembler;

class AssemblerTest
{
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/** Menu index of the first hotbar slot: 14 assembler slots and 27 inventory slots before it. */
	private static final int HOTBAR = 14 + 27;

	/** An assembler placed at POS and opened by the player standing beside it, whose hotbar holds the stacks. */
	private static void openAssembler(TestHost host, ItemStack... hotbar)
	{
		// The player stands two blocks away along z from the centre of POS.
		host.player().m_6034_(0.5D, 64D, 2.5D);
		Clicks.use(host, new ItemStack(Roster.Items.ASSEMBLER.get()), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		// The second use, with an empty hand, opens the assembler's screen.
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.UP);
		Inventory inv = host.player().m_150109_();
		// The hotbar is filled after the screen opens, and the menu reads those slots from HOTBAR
		// on.
		for (int slot = 0; slot < hotbar.length; slot++) inv.m_6836_(slot, hotbar[slot]);
	}

	private static ContainerAssembler menu()
	{
		// Valid only while a GuiAssembler is the open screen; otherwise the cast fails.
		return Clicks.<GuiAssembler>screen().m_6262_();
	}

	private static TileEntityAssembler tile(TestHost host)
	{
		// Looked up again on each call.
		return (TileEntityAssembler) host.level().m_7702_(POS);
	}

	private static ItemStack stackingChest(EnumStorageLevel level)
	{
		// A stacking chest at the given level with two block materials.
		return ItemBlockStorageTextured.createStack(Roster.Blocks.STACKING.get(), new ItemStack(Blocks.f_50069_), new ItemStack(Blocks.f_49999_), level);
	}

	@Test
	void theArrowPicksTheProductAndTheOutputCraftsIt()
	{
		TestHost host = TestHost.start();
		openAssembler(host, new ItemStack(Blocks.f_49999_), new ItemStack(Blocks.f_50058_));
		GuiAssembler screen = Clicks.screen();

		// Back from the first option wraps to the last, an upgrade made of the one below and glass.
		screen.click(screen.getGuiLeft() + 37, screen.getGuiTop() + 30, 0);
		assertEquals(EnumAssemblerOption.UPGRADE3, tile(host).assemblerOption);
		assertSame(Roster.Items.UPGRADE2.get(), tile(host).inventory.m_8020_(0).m_41720_());
		assertSame(Blocks.f_50058_.m_5456_(), tile(host).inventory.m_8020_(1).m_41720_());
		// Two steps forward from UPGRADE3 reach JUNKBOX.
		screen.click(screen.getGuiLeft() + 89, screen.getGuiTop() + 30, 0);
		screen.click(screen.getGuiLeft() + 89, screen.getGuiTop() + 30, 0);
		assertEquals(EnumAssemblerOption.JUNKBOX, tile(host).assemblerOption);
		assertEquals(1, menu().getOutputIndex());

		// The ghost slots keep the glass and turn the upgrade into the default log; one of each
		// goes into storage.
		Clicks.click(menu().f_38839_.get(HOTBAR), 0, true);
		Clicks.click(menu().f_38839_.get(HOTBAR + 1), 0, true);
		assertSame(Roster.Items.JUNKBOX.get(), menu().f_38839_.get(2).m_7993_().m_41720_());
		// A plain click puts the product on the cursor.
		Clicks.click(menu().f_38839_.get(2), 0, false);

		ItemStack made = host.player().f_36096_.m_142621_();
		assertSame(Roster.Items.JUNKBOX.get(), made.m_41720_());
		assertSame(Blocks.f_49999_.m_5456_(), ITextured.getMaterial(made, 0).m_41720_());
		assertSame(Blocks.f_50058_.m_5456_(), ITextured.getMaterial(made, 1).m_41720_());
		// Making the product used up the stored materials, so tile slots 6 to 14 are all empty.
		for (int slot = 6; slot < 15; slot++) assertTrue(tile(host).inventory.m_8020_(slot).m_41619_());

		// Taken with a plain click, the last product comes back once its materials are in again.
		Inventory inv = host.player().m_150109_();
		inv.m_6836_(0, new ItemStack(Blocks.f_49999_));
		inv.m_6836_(1, new ItemStack(Blocks.f_50058_));
		Clicks.click(menu().f_38839_.get(HOTBAR), 0, true);
		Clicks.click(menu().f_38839_.get(HOTBAR + 1), 0, true);
		// The tick lets the tile offer the product again before the second click takes it.
		host.level().tick();
		Clicks.click(menu().f_38839_.get(2), 0, false);
		// The second product joins the one already carried, giving 2.
		assertEquals(2, host.player().f_36096_.m_142621_().m_41613_());
	}

	@Test
	void theDeconstructSlotSplitsNormalAndUpgradedItems()
	{
		TestHost host = TestHost.start();
		openAssembler(host, stackingChest(EnumStorageLevel.NORMAL), stackingChest(EnumStorageLevel.UPGRADE2));
		TileEntityAssembler tile = tile(host);

		// Picks up the NORMAL chest and drops it into menu slot 4; the tick below lets the tile
		// break it down.
		Clicks.click(menu().f_38839_.get(HOTBAR), 0, false);
		Clicks.click(menu().f_38839_.get(4), 0, false);
		host.level().tick();
		// A NORMAL chest gives back its two materials.
		assertSame(Blocks.f_50069_.m_5456_(), tile.inventory.m_8020_(6).m_41720_());
		assertSame(Blocks.f_49999_.m_5456_(), tile.inventory.m_8020_(7).m_41720_());

		Clicks.click(menu().f_38839_.get(HOTBAR + 1), 0, false);
		Clicks.click(menu().f_38839_.get(4), 0, false);
		host.level().tick();
		// An upgraded chest gives back its upgrade item and a chest one level lower, UPGRADE2
		// becoming UPGRADE1.
		assertSame(Roster.Items.UPGRADE2.get(), tile.inventory.m_8020_(8).m_41720_());
		assertEquals(EnumStorageLevel.UPGRADE1, ItemBlockStorage.getStorageLevel(tile.inventory.m_8020_(9)));
		assertTrue(tile.inventory.m_8020_(5).m_41619_());
	}

	@Test
	void ghostSlotsTakeOneOfABlockTwoLikePartsUseTwoItemsAndARefusedItemTurnsDefault()
	{
		TestHost host = TestHost.start();
		openAssembler(host, new ItemStack(Blocks.f_50069_, 5), new ItemStack(Roster.Items.UPGRADE1.get()));
		TileEntityAssembler tile = tile(host);

		// Both parts set to stone with the carried five, which stay carried; then one stone is
		// right-clicked into each of two storage slots.
		Clicks.click(menu().f_38839_.get(HOTBAR), 0, false);
		// A ghost slot takes a copy of one item and leaves the carried stack whole.
		Clicks.click(menu().f_38839_.get(0), 0, false);
		Clicks.click(menu().f_38839_.get(1), 0, false);
		assertEquals(1, tile.inventory.m_8020_(0).m_41613_());
		assertSame(Blocks.f_50069_.m_5456_(), tile.inventory.m_8020_(1).m_41720_());
		assertEquals(5, host.player().f_36096_.m_142621_().m_41613_());
		Clicks.click(menu().f_38839_.get(5), 1, false);
		Clicks.click(menu().f_38839_.get(6), 1, false);
		// Puts the remaining stone back, then takes the product from menu slot 2.
		Clicks.click(menu().f_38839_.get(HOTBAR), 0, false);
		Clicks.click(menu().f_38839_.get(2), 0, false);
		assertSame(Roster.Items.STACKING.get(), host.player().f_36096_.m_142621_().m_41720_());
		// The two like parts used the two stored stones.
		assertTrue(tile.inventory.m_8020_(6).m_41619_() && tile.inventory.m_8020_(7).m_41619_());

		// Puts the product down, picks up the upgrade, and offers it to part slot 0, which refuses
		// it and shows the default f_49999_ instead.
		Clicks.click(menu().f_38839_.get(HOTBAR + 2), 0, false);
		Clicks.click(menu().f_38839_.get(HOTBAR + 1), 0, false);
		Clicks.click(menu().f_38839_.get(0), 0, false);
		assertSame(Blocks.f_49999_.m_5456_(), tile.inventory.m_8020_(0).m_41720_());
	}
}
