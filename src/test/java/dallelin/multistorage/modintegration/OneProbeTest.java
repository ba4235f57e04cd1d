/*
 * Tests what The One Probe reports for the mod's blocks, using the provider the mod registers at
 * start. Each test uses placeOnFloor to make a stone floor and right-click a stack onto its top
 * face, so the new block lands at ABOVE. probe then aims at that block and returns the raw
 * elements, and texts keeps only their text lines. The tests cover three blocks: a chameleon that
 * must show only its disguise, a textured block that must name its materials, and a queue whose
 * fill bar must appear only once it holds something.
 */
package dallelin.multistorage.modintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.NumberFormat;
import mcjty.theoneprobe.api.ProbeMode;
import mcjty.theoneprobe.apiimpl.ProbeInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import dallelin.multistorage.Roster;
import dallelin.multistorage.TestHost;
import dallelin.multistorage.common.inventory.InventoryQueue;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.tileentity.TileEntityQueue;

/**
 * The One Probe's view of the mod's blocks, through the provider the mod registers at start.
 */
class OneProbeTest
{
	private static final BlockPos FLOOR = new BlockPos(0, 0, 0);
	/**
	 * The placed block lands here, because the click hits FLOOR's upward face.
	 */
	private static final BlockPos ABOVE = new BlockPos(0, 1, 0);

	/** The items are made before each test's world: the mod must be loaded first. */
	@BeforeAll
	static void boot()
	{
		TestHost.start();
	}

	private static BlockHitResult hit(BlockPos pos, Direction face)
	{
		// Aims at the block's centre; for example, ABOVE gives the point (0.5, 1.5, 0.5).
		return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D), face, pos, false);
	}

	/**
	 * A stone floor, and the stack placed on top of it by the player.
	 */
	private static TestHost placeOnFloor(ItemStack stack, boolean sneaking)
	{
		// Each call starts a fresh host, so one test's world does not carry into the next.
		TestHost host = TestHost.start();
		host.level().m_7731_(FLOOR, Blocks.f_50069_.m_49966_(), 3);
		host.player().m_21008_(InteractionHand.MAIN_HAND, stack);
		host.player().m_20260_(sneaking);
		host.player().gameMode.useItemOn(InteractionHand.MAIN_HAND, hit(FLOOR, Direction.UP));
		// Sneaking lasts only for the placement, so later calls see a player who is standing.
		host.player().m_20260_(false);
		return host;
	}

	private static List<Object> probe(TestHost host)
	{
		// Aims at ABOVE, not FLOOR, so the probe describes the placed block rather than the stone.
		return TheOneProbe.INSTANCE.probe(ProbeMode.NORMAL, host.player(), host.level(), hit(ABOVE, Direction.NORTH)).getElements();
	}

	private static List<String> texts(List<Object> elements)
	{
		// Item stacks, progress bars and any other non-text elements are dropped here.
		return elements.stream().filter(Component.class::isInstance).map(e -> ((Component) e).getString()).toList();
	}

	@Test
	void chameleonShowsOnlyItsDisguise()
	{
		TestHost host = placeOnFloor(new ItemStack(Roster.Items.CHAMELEON.get()), true);

		List<Object> elements = probe(host);
		// The chameleon's own lines are dropped; the stone's pick item leads the disguise's info.
		ItemStack pick = (ItemStack) elements.get(0);
		assertFalse(pick.m_41619_());
		assertSame(Blocks.f_50069_.m_5456_(), pick.m_41720_());
		assertTrue(texts(elements).stream().noneMatch(text -> text.contains("chameleon")), texts(elements).toString());
	}

	@Test
	void texturedTileNamesItsMaterials()
	{
		ItemStack stack = new ItemStack(Roster.Items.STACKING.get());
		ITextured.setMaterial(stack, 0, new ItemStack(Blocks.f_49999_));
		ITextured.setMaterial(stack, 1, new ItemStack(Blocks.f_50069_));
		TestHost host = placeOnFloor(stack, false);

		List<String> texts = texts(probe(host));
		// The two material names must be the last two text lines, in slot order: slot 0 first,
		// then slot 1.
		assertEquals(List.of(new ItemStack(Blocks.f_49999_).m_41786_().getString(), new ItemStack(Blocks.f_50069_).m_41786_().getString()), texts.subList(texts.size() - 2, texts.size()));
	}

	@Test
	void queueShowsItsFillBarOnceFilled()
	{
		TestHost host = placeOnFloor(new ItemStack(Roster.Items.QUEUE.get()), false);
		// An empty queue must show no progress bar at all.
		assertTrue(probe(host).stream().noneMatch(ProbeInfo.Progress.class::isInstance));

		// The queue's inventory is reached through the tile entity at the placed position.
		InventoryQueue queue = (InventoryQueue) ((TileEntityQueue) host.level().m_7702_(ABOVE)).getChest();
		queue.m_6836_(0, new ItemStack(Roster.Items.UPGRADE1.get()));

		ProbeInfo.Progress bar = probe(host).stream().filter(ProbeInfo.Progress.class::isInstance).map(ProbeInfo.Progress.class::cast).findFirst().orElseThrow();
		// One item in slot 0 makes the bar read 1 out of getMaxSize.
		assertEquals(1, bar.current());
		assertEquals(queue.getMaxSize(), bar.max());
		// The percentage appears as the bar's suffix; for example, a fill of 25 gives "25%".
		assertEquals(queue.getFillPercentage() + "%", bar.style().getSuffix());
		assertEquals(NumberFormat.NONE, bar.style().getNumberFormat());
	}
}
