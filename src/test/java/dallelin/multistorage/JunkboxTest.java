/*
 * Places junkboxes and checks that each half keeps its own materials and its own chest. The face
 * and height clicked choose which chest opens, and breaking the box drops both chests. It also
 * checks the screen's drop slot, its slot and space gauges, which chest slots are shown, and what
 * becomes of a stack left in the drop slot. dropThroughScreen relies on a menu laid out as the
 * chest's slots, then the drop slot at index getChestSize(), then 27 main inventory slots, then
 * the hotbar.
 */
package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.inventory.InventoryInternal;
import dallelin.multistorage.client.gui.GuiJunkbox;
import dallelin.multistorage.common.block.BlockJunkbox;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.ContainerJunkbox;
import dallelin.multistorage.common.inventory.Slots;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;

class JunkboxTest
{
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	private static ItemStack junkbox(ItemStack material1, ItemStack material2)
	{
		// Every box here is built at NORMAL level.
		return ItemBlockStorageTextured.createStack(Roster.Blocks.JUNKBOX.get(), material1, material2, EnumStorageLevel.NORMAL);
	}

	/** Clicks the hotbar slot holding the stack, then the screen's drop slot. */
	private static void dropThroughScreen(TestHost host, ItemStack stack)
	{
		// Replaces whatever hotbar slot 0 held.
		host.player().m_150109_().m_6836_(0, stack);
		ContainerJunkbox menu = Clicks.<GuiJunkbox>screen().m_6262_();
		// Skips the chest slots, the drop slot and the 27 main slots, which lands on hotbar slot
		// 0.
		Slot hotbar = menu.f_38839_.get(menu.getChestSize() + 1 + 27);
		Clicks.click(hotbar, 0, false);
		// Places the carried stack in the drop slot.
		Clicks.click(menu.f_38839_.get(menu.getChestSize()), 0, false);
	}

	@Test
	void bothHalvesAreChestsOfTheirOwnAndTheDropSlotFillsTheClickedOne()
	{
		TestHost host = TestHost.start();
		ItemStack stone = new ItemStack(Blocks.f_50069_), log = new ItemStack(Blocks.f_49999_), glass = new ItemStack(Blocks.f_50058_);

		// The lower half goes where the top of a block is clicked; the upper half joins it from
		// its top face while sneaking.
		Clicks.use(host, junkbox(stone, log), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		assertEquals(SlabType.BOTTOM, host.level().m_8055_(POS).m_61143_(BlockJunkbox.TYPE));
		Clicks.use(host, junkbox(glass, stone), true, POS, Direction.UP);
		assertEquals(SlabType.DOUBLE, host.level().m_8055_(POS).m_61143_(BlockJunkbox.TYPE));

		TileEntityJunkbox tile = (TileEntityJunkbox) host.level().m_7702_(POS);
		// The model tag keeps each half's materials under keys prefixed "upper_" and "lower_".
		CompoundTag model = tile.getModelData().get(ModelProperties.NBTProperty);
		assertEquals(glass.m_41720_(), ItemStack.m_41712_(model.m_128469_("upper_texture1_item")).m_41720_());
		assertEquals(log.m_41720_(), ItemStack.m_41712_(model.m_128469_("lower_texture2_item")).m_41720_());
		// A NORMAL upper chest has 27 slots.
		assertEquals(27, tile.getChest(true).m_6643_());
		// Pick block gives the materials of the half looked at.
		ItemStack picked = host.player().gameMode.pickBlock(new BlockHitResult(new Vec3(0.5D, 64.75D, 0.0D), Direction.NORTH, POS, false));
		assertEquals(glass.m_41720_(), ITextured.getMaterial(picked, 0).m_41720_());

		// The top face opens the upper chest; a stack dropped into the drop slot lands in it.
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.UP);
		ContainerJunkbox menu = Clicks.<GuiJunkbox>screen().m_6262_();
		assertSame(tile.getChest(true), menu.getChest());
		dropThroughScreen(host, new ItemStack(Blocks.f_50058_, 5));
		// The five moved into the first chest slot and left the drop slot empty.
		assertEquals(5, tile.getChest(true).m_8020_(0).m_41613_());
		assertTrue(menu.f_38839_.get(menu.getChestSize()).m_7993_().m_41619_());
		assertEquals(1, menu.getUsedSlots());
		assertEquals(5, menu.getUsedSpace());

		// Five more merge into that stack and half of it is taken back: the gauges follow the counts.
		dropThroughScreen(host, new ItemStack(Blocks.f_50058_, 5));
		assertEquals(10, menu.getUsedSpace());
		// A right click picks up half of the 10, which is 5, and the next click puts them in
		// hotbar slot 0.
		Clicks.click(menu.f_38839_.get(0), 1, false);
		Clicks.click(menu.f_38839_.get(menu.getChestSize() + 1 + 27), 0, false);
		assertEquals(5, tile.getChest(true).m_8020_(0).m_41613_());
		assertEquals(1, menu.getUsedSlots());
		assertEquals(5, menu.getUsedSpace());
		Clicks.screen().m_7379_();

		// The lower half of a side opens the lower chest, which got nothing.
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.NORTH, 0.5D, 0.25D, 0.0D);
		assertSame(tile.getChest(false), Clicks.<GuiJunkbox>screen().m_6262_().getChest());
		assertTrue(tile.getChest(false).m_7983_());
		Clicks.screen().m_7379_();

		// Broken, the box drops what both chests hold.
		tile.getChest(false).m_6836_(3, new ItemStack(Blocks.f_49999_, 7));
		host.player().gameMode.destroyBlock(POS);
		Set<String> dropped = new TreeSet<>();
		// Records each dropped stack near POS as "count item", so the checks can ignore the order
		// of the drops.
		for (ItemEntity entity : host.level().m_45976_(ItemEntity.class, new AABB(-2, 62, -2, 3, 67, 3))) dropped.add(entity.m_32055_().m_41613_() + " " + entity.m_32055_().m_41720_());
		assertTrue(dropped.contains("5 " + glass.m_41720_()), dropped.toString());
		assertTrue(dropped.contains("7 " + log.m_41720_()), dropped.toString());
	}

	@Test
	void theWindowShowsOccupiedSlotsFirstAndALeftoverInTheDropSlotFallsToThePlayer()
	{
		TestHost host = TestHost.start();
		// Placed by a click on a bottom face; after this only the upper chest is used.
		Clicks.use(host, junkbox(ItemStack.f_41583_, ItemStack.f_41583_), false, POS, Direction.DOWN, 0.5D, 1.0D, 0.5D);
		TileEntityJunkbox tile = (TileEntityJunkbox) host.level().m_7702_(POS);
		InventoryInternal chest = tile.getChest(true);
		// One item each in slots 20, 22 and 26; the others stay empty.
		for (int slotId : new int[] { 20, 22, 26 }) chest.m_6836_(slotId, new ItemStack(Blocks.f_50069_));

		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.NORTH, 0.5D, 0.75D, 0.0D);
		ContainerJunkbox menu = Clicks.<GuiJunkbox>screen().m_6262_();
		assertSame(chest, menu.getChest());
		Set<Integer> shown = new TreeSet<>();
		// Collects the chest slot indexes whose hideable slots are shown.
		for (Slot slot : menu.f_38839_) if (slot instanceof Slots.SlotHideable && slot.m_6659_()) shown.add(slot.getSlotIndex());
		Set<Integer> expected = new TreeSet<>(Set.of(20, 22, 26));
		// The window shows slots 0 to 12 plus the three filled ones, 16 in all.
		for (int slotId = 0; slotId < 13; slotId++) expected.add(slotId);
		assertEquals(expected, shown);

		// With the chest full the drop slot keeps the stack, and closing drops it at the player.
		for (int slotId = 0; slotId < chest.m_6643_(); slotId++) chest.m_6836_(slotId, new ItemStack(Blocks.f_50069_, 64));
		dropThroughScreen(host, new ItemStack(Blocks.f_49999_, 3));
		// All 3 stay in the drop slot.
		assertEquals(3, menu.f_38839_.get(menu.getChestSize()).m_7993_().m_41613_());
		Clicks.screen().m_7379_();
		// Closing the screen drops the leftover 3 within two blocks of the player.
		assertTrue(host.level().m_45976_(ItemEntity.class, host.player().m_20191_().m_82377_(2, 2, 2)).stream().anyMatch(entity -> entity.m_32055_().m_41720_() == new ItemStack(Blocks.f_49999_).m_41720_() && entity.m_32055_().m_41613_() == 3));
	}
}
