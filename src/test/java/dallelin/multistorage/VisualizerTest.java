package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import dallelin.multistorage.common.block.BlockVisualizer;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;
import dallelin.multistorage.common.tileentity.TileEntityVisualizer;

class VisualizerTest
{
	/**
	 * The visualizer sits directly south of the chest.
	 */
	private static final BlockPos CHEST = new BlockPos(0, 64, 0), VISUALIZER = CHEST.m_121945_(Direction.SOUTH);
	/**
	 * Each face owns four display slots in a row, starting at the face's number times four; NORTH
	 * is the first slot of the north face.
	 */
	private static final int NORTH = Direction.NORTH.m_122411_() * 4;
	private final ItemStack[] items = { new ItemStack(Blocks.f_50069_), new ItemStack(Blocks.f_49999_), new ItemStack(Blocks.f_50058_), new ItemStack(Blocks.REDSTONE_BLOCK) };

	@AfterEach
	void defaultSuffixes()
	{
		// The suffix setting is static, so it is reset after each test to keep it from leaking
		// into the next one.
		Configuration.GENERAL.number_suffix.set("");
	}

	/**
	 * A stacking chest, and south of it a visualizer placed against it: its north face is framed,
	 * and the player stands south of it.
	 */
	private static TestHost chestAndVisualizer()
	{
		TestHost host = TestHost.start();
		// This places the player south of the visualizer, looking at its south face.
		host.player().m_6034_(0.5D, 64.0D, 3.5D);
		Clicks.use(host, new ItemStack(Roster.Items.STACKING.get()), false, CHEST, Direction.UP, 0.5D, 0.0D, 0.5D);
		ItemStack visualizer = ITextured.setMaterial(new ItemStack(Roster.Items.VISUALIZER.get()), 0, new ItemStack(Blocks.f_50069_));
		Clicks.use(host, visualizer, true, CHEST, Direction.SOUTH);
		return host;
	}

	/** Two right clicks with the item on the face the player looks at show it on the framed face. */
	private static void show(TestHost host, ItemStack item)
	{
		// Copies keep the shared stacks in items from being used up by the clicks.
		Clicks.use(host, item.m_41777_(), false, VISUALIZER, Direction.SOUTH);
		Clicks.use(host, item.m_41777_(), false, VISUALIZER, Direction.SOUTH);
	}

	/** Ticks the world once the visualizer may scan again. */
	private static void scan(TestHost host) throws InterruptedException
	{
		// A wall-clock sleep, not ticks: the wait before the next scan is measured in time, and
		// 210 ms is expected to pass it.
		Thread.sleep(210L);
		host.level().tick();
	}

	/** The labels the client got for four display items beside a chest holding the counts. */
	private String[] labelsFor(long... counts) throws InterruptedException
	{
		TestHost host = chestAndVisualizer();
		TileEntityStackingChest chest = (TileEntityStackingChest) host.level().m_7702_(CHEST);
		for (int index = 0; index < 4; index++)
		{
			show(host, items[index]);
			// Item index gets six slots from index × 6, each holding at most Integer.MAX_VALUE;
			// 4,294,967,294 fills two slots of 2,147,483,647.
			long left = counts[index];
			// Stack sizes are set directly to reach counts no chest holds.
			for (int slot = index * 6; left > 0; slot++, left -= Integer.MAX_VALUE)
			{
				chest.getChest().m_6836_(slot, items[index].m_41777_());
				chest.getChest().m_8020_(slot).m_41764_((int) Math.min(left, Integer.MAX_VALUE));
			}
		}
		// The writes above skip the chest's own change path, so the change is flagged here before
		// scanning.
		chest.getChest().m_6596_();
		// The first labels need two scans; later changes show after one.
		scan(host);
		scan(host);
		TileEntityVisualizer tile = (TileEntityVisualizer) host.level().m_7702_(VISUALIZER);
		return new String[] { tile.displayCount[NORTH], tile.displayCount[NORTH + 1], tile.displayCount[NORTH + 2], tile.displayCount[NORTH + 3] };
	}

	@Test
	void aFramedFaceShowsTheCountsOfTheInventoryBesideIt() throws InterruptedException
	{
		TestHost host = chestAndVisualizer();
		assertTrue(BlockVisualizer.hasFrameOn(host.level().m_8055_(VISUALIZER), Direction.NORTH));
		assertFalse(BlockVisualizer.hasFrameOn(host.level().m_8055_(VISUALIZER), Direction.SOUTH));
		TileEntityVisualizer tile = (TileEntityVisualizer) host.level().m_7702_(VISUALIZER);
		assertEquals(items[0].m_41720_(), tile.getTextureItems(Direction.NORTH).getLeft().m_41720_());

		// One click only picks the item up; the second shows it.
		Clicks.use(host, items[0].m_41777_(), false, VISUALIZER, Direction.SOUTH);
		assertTrue(tile.displayItems[NORTH].m_41619_());
		Clicks.use(host, items[0].m_41777_(), false, VISUALIZER, Direction.SOUTH);
		show(host, items[1]);
		assertEquals(items[1].m_41720_(), tile.displayItems[NORTH + 1].m_41720_());

		IItemHandler chest = host.level().m_7702_(CHEST).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.SOUTH).orElse(null);
		chest.insertItem(0, new ItemStack(Blocks.f_50069_, 40), false);
		scan(host);
		scan(host);
		assertEquals("40", tile.displayCount[NORTH]);
		assertEquals("0", tile.displayCount[NORTH + 1]);
		// A display slot with no item has a null label, not "0".
		assertNull(tile.displayCount[NORTH + 2]);

		// A change in the chest reaches the labels at the next scan, sent to the player who has
		// them already; the client swaps in the configured suffix.
		Configuration.GENERAL.number_suffix.set("k");
		// 40 + 16 × 64 = 1064, shown with the configured suffix as "1.06k".
		for (int slot = 1; slot < 17; slot++) chest.insertItem(slot, new ItemStack(Blocks.f_50069_, 64), false);
		chest.insertItem(17, new ItemStack(Blocks.f_49999_, 5), false);
		scan(host);
		assertEquals("1.06k", tile.displayCount[NORTH]);
		assertEquals("5", tile.displayCount[NORTH + 1]);

		// Two hits clear the display items and, with the next scan, the labels.
		host.player().gameMode.attack(VISUALIZER);
		host.player().gameMode.attack(VISUALIZER);
		assertTrue(tile.displayItems[NORTH].m_41619_());
		scan(host);
		assertNull(tile.displayCount[NORTH]);
	}

	@Test
	void aFrameIsAddedWithItsMaterialsAndTakenOffButNotTheLast()
	{
		TestHost host = chestAndVisualizer();
		ItemStack frame = ITextured.setMaterial(new ItemStack(Roster.Items.VISUALIZER.get()), 0, new ItemStack(Blocks.f_49999_));
		Clicks.use(host, frame, false, VISUALIZER, Direction.WEST);
		assertTrue(BlockVisualizer.hasFrameOn(host.level().m_8055_(VISUALIZER), Direction.EAST));
		assertTrue(frame.m_41619_());
		TileEntityVisualizer tile = (TileEntityVisualizer) host.level().m_7702_(VISUALIZER);
		assertEquals(items[1].m_41720_(), tile.getTextureItems(Direction.EAST).getLeft().m_41720_());

		Clicks.use(host, ItemStack.f_41583_, true, VISUALIZER, Direction.WEST);
		assertFalse(BlockVisualizer.hasFrameOn(host.level().m_8055_(VISUALIZER), Direction.EAST));
		// The box around the visualizer catches the dropped frame, which must carry the material
		// of the removed frame.
		assertTrue(host.level().m_45976_(ItemEntity.class, new AABB(-1, 63, 0, 2, 66, 3)).stream().anyMatch(entity -> entity.m_32055_().m_41720_() == Roster.Items.VISUALIZER.get() && ITextured.getMaterial(entity.m_32055_(), 0).m_41720_() == items[1].m_41720_()));

		// The north frame is the last one left, so the sneaking use does not take it off.
		Clicks.use(host, ItemStack.f_41583_, true, VISUALIZER, Direction.SOUTH);
		assertTrue(BlockVisualizer.hasFrameOn(host.level().m_8055_(VISUALIZER), Direction.NORTH));
	}

	@Test
	void countsAreShownAsTheyAreUpTo999ThenWithThreeDigitsAndASuffix() throws InterruptedException
	{
		// 999,999 stays "999K" rather than becoming "1000K"; only 1,000,000 moves on to "M".
		assertArrayEquals(new String[] { "999", "1.00K", "999K", "1.00M" }, labelsFor(999L, 1000L, 999_999L, 1_000_000L));
	}

	@Test
	void configuredSuffixesReplaceTheBuiltInOnesOnTheClient() throws InterruptedException
	{
		// The entries are split at the commas, and the space before "k" does not appear in the
		// label.
		Configuration.GENERAL.number_suffix.set(" k, M, B,");
		assertArrayEquals(new String[] { "12", "1.00k", "12.3M", "4.29B" }, labelsFor(12L, 1000L, 12_345_678L, 4_294_967_294L));
	}
}
