package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import dallelin.multistorage.client.gui.GuiStacking;
import dallelin.multistorage.common.block.BlockStacking;
import dallelin.multistorage.common.block.BlockStacking.EnumVariant;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.ContainerStacking;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;

/**
 * Stacking chests joined vertically into at most three parts that share one inventory of 27 slots
 * per part.
 */
class StackingTest
{
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	private static ItemStack chest()
	{
		return ItemBlockStorageTextured.createStack(Roster.Blocks.STACKING.get(), new ItemStack(Blocks.f_50069_), new ItemStack(Blocks.f_49999_), EnumStorageLevel.NORMAL);
	}

	/** A chest placed at the top and, sneaking, more under it down to POS, by a player north of them: they face south, the front is north. */
	private static TestHost stackOf(int height)
	{
		TestHost host = TestHost.start();
		host.player().m_6034_(0.5D, 64D, -2.5D);
		Clicks.use(host, chest(), false, POS.m_6630_(height - 1), Direction.UP, 0.5D, 0.0D, 0.5D);
		// Each sneaking click on a part's lower face adds the next part below it; for height 3 the
		// top goes to two up, then parts follow at one up and at POS.
		for (int up = height - 1; up > 0; up--) Clicks.use(host, chest(), true, POS.m_6630_(up), Direction.DOWN);
		return host;
	}

	private static List<EnumVariant> variants(TestHost host, int height)
	{
		// Index 0 is POS, so the list reads from the bottom up.
		return IntStream.range(0, height).mapToObj(up -> host.level().m_8055_(POS.m_6630_(up)).m_61143_(BlockStacking.VARIANT)).toList();
	}

	/** The slots of the item handler that automation sees on the part up from POS. */
	private static int slots(TestHost host, int up)
	{
		// The handler is asked for with no side; a missing capability ends in a
		// NullPointerException here.
		return host.level().m_7702_(POS.m_6630_(up)).getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null).getSlots();
	}

	/** The wrench on the east face, in the upper or lower half. */
	private static void wrench(TestHost host, int up, boolean upper, boolean sneak)
	{
		// Heights 0.75 and 0.25 on the east face pick the upper or lower half of that face.
		Clicks.use(host, new ItemStack(Roster.Items.WRENCH.get()), sneak, POS.m_6630_(up), Direction.EAST, 1.0D, upper ? 0.75D : 0.25D, 0.5D);
	}

	@Test
	void threeChestsShareOneInventoryThroughTheMenuAndEveryCapability()
	{
		TestHost host = stackOf(3);
		assertEquals(List.of(EnumVariant.BOTTOM, EnumVariant.MIDDLE, EnumVariant.TOP), variants(host, 3));

		Clicks.use(host, ItemStack.f_41583_, false, POS.m_7494_(), Direction.NORTH);
		GuiStacking screen = Clicks.screen();
		ContainerStacking menu = screen.m_6262_();
		// Three parts of 27 slots each: 3 × 27 = 81.
		assertEquals(81, menu.getChestInventory().m_6643_());

		Inventory inv = host.player().m_150109_();
		inv.m_6836_(0, new ItemStack(Blocks.f_50069_, 10));
		inv.m_6836_(1, new ItemStack(Blocks.f_50058_, 5));
		inv.m_6836_(2, new ItemStack(Blocks.f_49999_, 3));
		// Menu slots are the 81 chest slots, then 27 main inventory slots, so 108 is the first
		// hotbar slot, that is, inventory slot 0.
		int hotbar = 81 + 27;

		// Shift-click fills the top chest's first slot; row 3 is the middle chest's first.
		Clicks.click(menu.f_38839_.get(hotbar), 0, true);
		Clicks.click(menu.f_38839_.get(hotbar + 1), 0, false);
		Clicks.click(menu.f_38839_.get(27), 0, false);

		// Six of nine rows show; three notches down bring the bottom chest's last rows in.
		assertFalse(menu.f_38839_.get(72).m_6659_());
		for (int notch = 0; notch < 3; notch++) screen.m_6050_(0D, 0D, 0D, -1D);
		assertTrue(menu.f_38839_.get(72).m_6659_());
		assertFalse(menu.f_38839_.get(0).m_6659_());
		Clicks.click(menu.f_38839_.get(hotbar + 2), 0, false);
		Clicks.click(menu.f_38839_.get(72), 0, false);

		// The lids open while the menu is open and shut once it is closed (block event 1).
		TileEntityStackingChest bottom = (TileEntityStackingChest) host.level().m_7702_(POS);
		// The lid is expected to have fully opened, and later fully shut, within seven ticks.
		for (int tick = 0; tick < 7; tick++) host.level().tick();
		assertEquals(1F, bottom.getLidAngle(1F));
		screen.m_7379_();
		for (int tick = 0; tick < 7; tick++) host.level().tick();
		assertEquals(0F, bottom.getLidAngle(1F));

		// Menu slot 72 lies in the bottom part's own inventory at 72 − 2 × 27 = 18.
		assertEquals(3, bottom.getChest().m_8020_(18).m_41613_());
		for (int up = 0; up < 3; up++)
		{
			// Every part's handler must show the same 81 slots and the same stacks, so automation
			// on any part reaches the whole stack.
			IItemHandler handler = host.level().m_7702_(POS.m_6630_(up)).getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
			assertEquals(81, handler.getSlots());
			assertEquals(10, handler.getStackInSlot(0).m_41613_());
			assertEquals(5, handler.getStackInSlot(27).m_41613_());
			assertEquals(3, handler.getStackInSlot(72).m_41613_());
		}
	}

	@Test
	void theWrenchLinksUnlinksAndTurnsTheStackButNeverPastThree()
	{
		TestHost host = stackOf(2);
		// The upper half of the lower part acts on its link to the part above; the lower half of
		// the upper part acts on the link below.
		wrench(host, 0, true, false);
		assertEquals(List.of(EnumVariant.SINGLE, EnumVariant.SINGLE), variants(host, 2));
		wrench(host, 1, false, false);
		assertEquals(List.of(EnumVariant.BOTTOM, EnumVariant.TOP), variants(host, 2));
		// Two linked parts: 2 × 27 = 54 slots.
		assertEquals(54, slots(host, 0));

		// A third joins; a fourth placed on top stays alone and the wrench cannot link it.
		Clicks.use(host, chest(), true, POS.m_7494_(), Direction.UP);
		assertEquals(81, slots(host, 0));
		Clicks.use(host, chest(), true, POS.m_6630_(2), Direction.UP);
		// A fourth part stays SINGLE even when wrenched, since a stack holds at most three.
		wrench(host, 3, false, false);
		assertEquals(List.of(EnumVariant.BOTTOM, EnumVariant.MIDDLE, EnumVariant.TOP, EnumVariant.SINGLE), variants(host, 4));

		// Freed from the bottom, the upper two take the fourth on.
		wrench(host, 1, false, false);
		wrench(host, 3, false, false);
		assertEquals(List.of(EnumVariant.SINGLE, EnumVariant.BOTTOM, EnumVariant.MIDDLE, EnumVariant.TOP), variants(host, 4));

		// Sneaking, the wrench turns the clicked stack as one.
		wrench(host, 2, true, true);
		assertEquals(List.of(Direction.SOUTH, Direction.WEST, Direction.WEST, Direction.WEST), IntStream.range(0, 4).mapToObj(up -> host.level().m_8055_(POS.m_6630_(up)).m_61143_(BlockStacking.FACING)).toList());

		// The middle unlinked from the top: the bottom's handler covers the two left.
		assertEquals(81, slots(host, 1));
		wrench(host, 2, true, false);
		assertEquals(54, slots(host, 1));
	}

	@Test
	void aSolidBlockBeforeAnyPartsFrontKeepsTheStackShut()
	{
		TestHost host = stackOf(3);
		BlockPos upperFront = POS.m_6630_(2).m_122012_();
		host.level().m_7731_(upperFront, Blocks.f_50069_.m_49966_(), 3);

		// The top's front shuts the bottom (two up) and the middle (one up).
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.NORTH);
		assertNull(Clicks.screen());
		Clicks.use(host, ItemStack.f_41583_, false, POS.m_7494_(), Direction.NORTH);
		assertNull(Clicks.screen());
		host.level().m_7731_(upperFront, Blocks.f_50016_.m_49966_(), 3);
		// Only the front face opens the menu, so a click on the east face opens nothing even with
		// the front clear.
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.EAST);
		assertNull(Clicks.screen());
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.NORTH);
		assertInstanceOf(GuiStacking.class, Clicks.screen());
	}
}
