/*
 * Shows the chameleon container's slots on a background whose width follows the slot count, and
 * offers an edit mode for a three-axis offset between the tile and its cloned position. The EDIT
 * button enters edit mode, which hides SlotHideable slots, shows the other eight buttons and loads
 * posShift from the cloned position minus the tile position. Add and subtract buttons move each
 * axis within -8 to 8, and right clicks zero an axis. OK sends the offsets in a PacketChameleon
 * and leaves edit mode, while CANCEL or key 256 leaves without sending. m_6913_ returns false
 * while editing.
 */
package dallelin.multistorage.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.gui.ButtonIcon;
import dallelin.core.client.gui.GuiHelper;
import dallelin.multistorage.common.inventory.ContainerChameleon;
import dallelin.multistorage.common.inventory.Slots;
import dallelin.multistorage.common.network.NetworkHandler;
import dallelin.multistorage.common.network.PacketChameleon;

@OnlyIn(Dist.CLIENT)
public class GuiChameleon extends AbstractContainerScreen<ContainerChameleon>
{
	/**
	 * This is the slot total minus 36, used only to pick the background layout in m_7286_.
	 */
	private final int slotCount;
	private boolean editMode;
	/**
	 * Holds the X, Y and Z offsets in that order. They are reloaded from the tile only when edit
	 * mode is entered.
	 */
	private final byte[] posShift = new byte[3];

	public GuiChameleon(ContainerChameleon screenContainer, Inventory playerInv, Component titleIn)
	{
		super(screenContainer, playerInv, titleIn);
		this.slotCount = screenContainer.f_38839_.size() - 36;
		this.f_97726_ = 182;
		this.f_97727_ = 195;
	}

	@Override
	public void m_7856_()
	{
		super.m_7856_();
		m_169413_();
		// The ids matter: GuiButton dispatches on them, with 3 to 5 adding and 6 to 8 subtracting
		// on axes id-3 and id-6.
		this.m_142416_(new GuiButton(0, this.f_97735_ + 3, this.f_97736_ + 82, 16, 16, ButtonType.EDIT));
		this.m_142416_(new GuiButton(1, this.f_97735_ + 39, this.f_97736_ + 68, 12, 12, ButtonType.CANCEL));
		this.m_142416_(new GuiButton(2, this.f_97735_ + 131, this.f_97736_ + 68, 12, 12, ButtonType.OK));
		this.m_142416_(new GuiButton(3, this.f_97735_ + 59, this.f_97736_ + 22, 12, 12, ButtonType.ADD));
		this.m_142416_(new GuiButton(4, this.f_97735_ + 85, this.f_97736_ + 22, 12, 12, ButtonType.ADD));
		this.m_142416_(new GuiButton(5, this.f_97735_ + 111, this.f_97736_ + 22, 12, 12, ButtonType.ADD));
		this.m_142416_(new GuiButton(6, this.f_97735_ + 59, this.f_97736_ + 54, 12, 12, ButtonType.SUBTRACT));
		this.m_142416_(new GuiButton(7, this.f_97735_ + 85, this.f_97736_ + 54, 12, 12, ButtonType.SUBTRACT));
		this.m_142416_(new GuiButton(8, this.f_97735_ + 111, this.f_97736_ + 54, 12, 12, ButtonType.SUBTRACT));
		// The screen starts outside edit mode, so only EDIT is active and visible.
		enableButtons(false);
	}

	private void enableButtons(boolean enable)
	{
		this.editMode = enable;

		for (Renderable widget : this.f_169369_)
		{
			if (widget instanceof GuiButton)
			{
				GuiButton button = (GuiButton) widget;
				// A button is shown and active only when it is EDIT outside edit mode, or any
				// other button inside it; != between booleans acts as exclusive or.
				button.f_93623_ = button.id == 0 != enable;
				button.f_93624_ = button.f_93623_;
			}
		}

		// Hideable slots make room for the edit panel while editing and come back when it closes.
		for (Slot invSlot : this.f_97732_.f_38839_)
		{
			if (invSlot instanceof Slots.SlotHideable)
			{
				Slots.SlotHideable slot = (Slots.SlotHideable) invSlot;
				slot.setVisible(!enable);
			}
		}

		if (enable)
		{
			final BlockPos tilePos = this.f_97732_.getTile().m_58899_();
			final BlockPos clonedPos = this.f_97732_.getTile().getClonedPos();
			// The byte casts keep only the low eight bits of each difference.
			this.posShift[0] = (byte) (clonedPos.m_123341_() - tilePos.m_123341_());
			this.posShift[1] = (byte) (clonedPos.m_123342_() - tilePos.m_123342_());
			this.posShift[2] = (byte) (clonedPos.m_123343_() - tilePos.m_123343_());
		}
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
		this.m_280072_(graphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		final ResourceLocation guiTexture = Textures.CHAMELEON.get();
		// The centred origin is recomputed from the screen and window sizes.
		int winLeft = (this.f_96543_ - this.f_97726_) / 2;
		int winTop = (this.f_96544_ - this.f_97727_) / 2;

		// Edit mode draws a fixed 128-wide panel. Otherwise, 12 slots use one 74-wide piece at
		// +54, up to 24 slots use two 64-wide pieces from +27, and more than 24 insert a 54-wide
		// middle piece from 0, giving 64+54+64 = 182.
		if (this.editMode)
			GuiHelper.drawTexture(graphics, winLeft + 27, winTop, 27, 66, 128, 92, guiTexture);
		else if (this.slotCount == 12)
			GuiHelper.drawTexture(graphics, winLeft + 54, winTop, 182, 66, 74, 92, guiTexture);
		else
		{
			int left = this.slotCount > 24 ? 0 : 27;
			GuiHelper.drawTexture(graphics, winLeft + left, winTop, 182, 66, 64, 92, guiTexture);
			left += 64;

			if (this.slotCount > 24)
			{
				GuiHelper.drawTexture(graphics, winLeft + left, winTop, 192, 66, 54, 92, guiTexture);
				left += 54;
			}

			GuiHelper.drawTexture(graphics, winLeft + left, winTop, 192, 66, 64, 92, guiTexture);
		}

		GuiHelper.drawTexture(graphics, winLeft, winTop + 92, 0, 158, 182, 98, guiTexture);
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
	{
		if (this.editMode)
		{
			// The x positions 65, 91 and 117 are each button's x plus 6, so each readout sits
			// centred between its add button at y 22 and subtract button at y 54.
			graphics.m_280137_(this.f_96547_, "X:" + this.posShift[0], 65, 40, 0xFFFFFFFF);
			graphics.m_280137_(this.f_96547_, "Y:" + this.posShift[1], 91, 40, 0xFFFFFFFF);
			graphics.m_280137_(this.f_96547_, "Z:" + this.posShift[2], 117, 40, 0xFFFFFFFF);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (this.editMode && (button == 1 || button == 2))
		{
			// The pointer is shifted to window-relative coordinates so the box below covers the
			// readout row. The axis split is at x 78 and 104: for example, mX 90 is over 78 but
			// not over 104, so a right click clears Y.
			double mX = mouseX - ((this.f_96543_ - this.f_97726_) / 2.0D);
			double mY = mouseY - ((this.f_96544_ - this.f_97727_) / 2.0D);

			if (mX >= 54 && mX <= 128 && mY >= 36 && mY <= 52)
			{
				if (button == 2)
					this.posShift[0] = this.posShift[1] = this.posShift[2] = 0;
				else
					this.posShift[mX > 104 ? 2 : mX > 78 ? 1 : 0] = 0;

				return true;
			}
		}

		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers)
	{
		// Key 256 (GLFW Escape) leaves edit mode without sending and is consumed before super sees
		// it.
		if (this.editMode && keyCode == 256)
		{
			enableButtons(false);
			return true;
		}

		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean m_6913_() { return !this.editMode; }

	private class GuiButton extends ButtonIcon
	{
		private final int id;

		GuiButton(int id, int x, int y, int width, int height, ButtonType type)
		{
			super(x, y, width, height, Textures.CHAMELEON.get(), type.normal, type.hover, type.pressed);
			this.id = id;
		}

		public boolean m_6375_(double mouseX, double mouseY, int button)
		{
			// The button reacts only to left and right clicks inside its bounds, and plays the
			// press sound before dispatching.
			if (this.m_93680_(mouseX, mouseY) && (button == 0 || button == 1))
			{
				this.m_7435_(Minecraft.m_91087_().m_91106_());

				if (!editMode)
				{
					// Outside edit mode only EDIT reacts.
					if (this.id == 0) enableButtons(true);
				}
				else
				{
					if (this.id == 1) enableButtons(false);
					else if (this.id == 2)
					{
						// The packet carries the tile position and the current offsets. Leaving
						// edit mode afterwards does not reset posShift.
						NetworkHandler.sendToServer(new PacketChameleon(f_97732_.getTile().m_58899_(), posShift));
						enableButtons(false);
					}
					else if (this.id > 2 && this.id < 6)
					{
						int pointer = this.id - 3;

						// A right click zeroes the axis. A left click steps it by one but stops at
						// 8, so clicking at 8 leaves it at 8.
						if (button == 1)
							posShift[pointer] = 0;
						else if (posShift[pointer] < 8)
							posShift[pointer]++;
					}
					else if (this.id > 5 && this.id < 9)
					{
						int pointer = this.id - 6;

						// Mirrors the add branch, with the floor at -8.
						if (button == 1)
							posShift[pointer] = 0;
						else if (posShift[pointer] > -8)
							posShift[pointer]--;
					}
				}

				return true;
			}

			return false;
		}
	}

	/**
	 * Each array is a texture x, y pair for the normal, hover and pressed states. EDIT's 16-pixel
	 * frames step by 16 in y, and the 12-pixel frames step by 12.
	 */
	private enum ButtonType
	{
		EDIT(new int[] { 240, 208 }, new int[] { 240, 224 }, new int[] { 240, 240 }),
		ADD(new int[] { 228, 220 }, new int[] { 228, 232 }, new int[] { 228, 244 }),
		SUBTRACT(new int[] { 216, 220 }, new int[] { 216, 232 }, new int[] { 216, 244 }),
		OK(new int[] { 204, 220 }, new int[] { 204, 232 }, new int[] { 204, 244 }),
		CANCEL(new int[] { 192, 220 }, new int[] { 192, 232 }, new int[] { 192, 244 });

		private final int[] normal;
		private final int[] hover;
		private final int[] pressed;

		ButtonType(int[] normal, int[] hover, int[] pressed)
		{
			this.normal = normal;
			this.hover = hover;
			this.pressed = pressed;
		}
	}
}
