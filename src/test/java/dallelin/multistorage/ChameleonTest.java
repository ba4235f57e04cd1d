package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import dallelin.multistorage.client.gui.GuiAssembler;
import dallelin.multistorage.client.gui.GuiChameleon;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;

class ChameleonTest
{
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/** A left click on the screen's button whose corner is (x, y) in the window. */
	private static void button(int x, int y)
	{
		GuiChameleon screen = Clicks.screen();
		// The +2 puts the click inside the button, past its corner.
		screen.click(screen.getGuiLeft() + x + 2, screen.getGuiTop() + y + 2, 0);
	}

	private static void edit() { button(3, 82); }
	private static void ok() { button(131, 68); }
	private static void addX() { button(59, 22); }
	private static void subtractY() { button(85, 54); }
	private static void subtractZ() { button(111, 54); }

	private static TileEntityChameleon chameleonAt(TestHost host, BlockPos pos)
	{
		return (TileEntityChameleon) host.level().m_7702_(pos);
	}

	@Test
	void aDisguisedChameleonUsesItsBlockAndTheScreenMovesTheDisguise()
	{
		TestHost host = TestHost.start();
		Clicks.use(host, new ItemStack(Roster.Items.ASSEMBLER.get()), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		// The chameleon goes on the east face of the assembler, one block east.
		BlockPos pos = POS.m_122029_();
		Clicks.use(host, new ItemStack(Roster.Items.CHAMELEON.get()), true, POS, Direction.EAST);
		TileEntityChameleon tile = chameleonAt(host, pos);
		assertEquals(POS, tile.getClonedPos());

		// Pick-block gives the assembler; a right click uses it; sneaking with an empty hand opens
		// the chameleon.
		assertSame(Roster.Items.ASSEMBLER.get(), host.player().gameMode.pickBlock(new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1D, pos.m_123343_() + 0.5D), Direction.UP, pos, false)).m_41720_());
		Clicks.use(host, ItemStack.f_41583_, false, pos, Direction.UP);
		assertInstanceOf(GuiAssembler.class, Clicks.screen());
		Clicks.screen().m_7379_();
		Clicks.use(host, ItemStack.f_41583_, true, pos, Direction.UP);
		GuiChameleon screen = Clicks.screen();

		// From (-1, 0, 0): X up twice, Y down once, then OK sends the offset.
		BlockPos target = pos.m_7918_(1, -1, 0);
		// Stone makes the new copy tell apart from the assembler; flag 3 updates neighbours and
		// clients.
		host.level().m_7731_(target, Blocks.f_50069_.m_49966_(), 3);
		edit();
		// Slot 0 is hidden while editing and shown again after OK.
		assertFalse(screen.m_6262_().f_38839_.get(0).m_6659_());
		addX();
		addX();
		subtractY();
		ok();
		assertTrue(screen.m_6262_().f_38839_.get(0).m_6659_());
		assertEquals(target, tile.getClonedPos());
		assertSame(Blocks.f_50069_, tile.getClonedState().m_60734_());
	}

	@Test
	void theOffsetStaysWithinEightAndAChameleonIsNeverCloned()
	{
		TestHost host = TestHost.start();
		Clicks.use(host, new ItemStack(Roster.Items.CHAMELEON.get()), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		assertEquals(POS, chameleonAt(host, POS).getClonedPos());

		// A second one sneaked onto the first points at it, yet a plain right click opens its own
		// menu rather than the first one's.
		BlockPos pos = POS.m_7494_();
		Clicks.use(host, new ItemStack(Roster.Items.CHAMELEON.get()), true, POS, Direction.UP);
		TileEntityChameleon tile = chameleonAt(host, pos);
		assertEquals(POS, tile.getClonedPos());
		// Not sneaking, so the click goes to the chameleon itself.
		Clicks.use(host, ItemStack.f_41583_, false, pos, Direction.NORTH);
		assertSame(tile, Clicks.<GuiChameleon>screen().m_6262_().getTile());

		// CANCEL sends nothing; eleven steps stop at 8 and -8.
		edit();
		addX();
		// (39, 68) is CANCEL.
		button(39, 68);
		assertEquals(POS, tile.getClonedPos());
		edit();
		for (int step = 0; step < 11; step++)
		{
			addX();
			subtractZ();
		}
		ok();
		// Y keeps the -1 of pointing at the chameleon below; X and Z stop at 8 and -8 after eleven
		// steps.
		assertEquals(pos.m_7918_(8, -1, -8), tile.getClonedPos());
	}
}
