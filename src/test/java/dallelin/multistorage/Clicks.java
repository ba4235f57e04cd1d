package dallelin.multistorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The player's clicks of the tests: on a block through the host's
 * play driver, on a slot of the open screen with the mouse.
 */
final class Clicks
{
	private Clicks() {}

	/** Right click with the stack in the main hand on the face of pos, at the hit point (block-relative). */
	static InteractionResult use(TestHost host, ItemStack held, boolean sneak, BlockPos pos, Direction face, double x, double y, double z)
	{
		host.player().m_21008_(InteractionHand.MAIN_HAND, held);
		// Sneaking is switched off again after the click, so every call starts from standing.
		host.player().m_20260_(sneak);
		InteractionResult result = host.player().gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.m_123341_() + x, pos.m_123342_() + y, pos.m_123343_() + z), face, pos, false));
		host.player().m_20260_(false);
		return result;
	}

	/** Right click on the middle of the face. */
	static InteractionResult use(TestHost host, ItemStack held, boolean sneak, BlockPos pos, Direction face)
	{
		// The hit point sits on the face itself: UP gives (0.5, 1.0, 0.5), NORTH gives (0.5, 0.5,
		// 0.0).
		return use(host, held, sneak, pos, face, 0.5D + face.m_122429_() * 0.5D, 0.5D + face.m_122430_() * 0.5D, 0.5D + face.m_122431_() * 0.5D);
	}

	@SuppressWarnings("unchecked")
	static <T extends AbstractContainerScreen<?>> T screen()
	{
		// Unchecked cast: a wrong type argument fails only where the caller uses the result, with
		// a ClassCastException.
		return (T) Minecraft.m_91087_().f_91080_;
	}

	/** A mouse click (0 left, 1 right) on the middle of the slot in the open screen, shift held or not. */
	static void click(Slot slot, int button, boolean shift)
	{
		AbstractContainerScreen<?> screen = screen();
		// A static flag, set only around this click so later clicks are not shifted.
		Screen.shiftDown = shift;
		// +8 aims at the middle of a 16-pixel slot from its corner.
		screen.m_6375_(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8, button);
		Screen.shiftDown = false;
	}
}
