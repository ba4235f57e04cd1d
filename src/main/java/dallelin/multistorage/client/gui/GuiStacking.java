package dallelin.multistorage.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.gui.GuiHelper;
import dallelin.multistorage.common.inventory.ContainerStacking;
import dallelin.multistorage.common.inventory.Slots;

/**
 * Stacking chest screen. The chest rows sit above the player inventory, three of them for a chest
 * of up to 27 slots and six for a larger one, where ContainerStacking puts the player inventory
 * lower. A stack holds up to 36 rows, so the rows that do not fit are reached with the wheel.
 */
@OnlyIn(Dist.CLIENT)
public class GuiStacking extends AbstractContainerScreen<ContainerStacking>
{
	private final int rows;
	private final int visibleRows;
	private int firstRow;

	public GuiStacking(ContainerStacking screenContainer, Inventory inv, Component title)
	{
		super(screenContainer, inv, title);
		int chestSize = screenContainer.getChestInventory().m_6643_();
		// Rounds up to whole rows, so a 28-slot chest has (28 + 8) / 9 = 4 rows.
		this.rows = (chestSize + 8) / 9;
		// Up to 27 slots shows three rows and anything larger shows six, matching where
		// ContainerStacking places the player inventory.
		this.visibleRows = chestSize < 28 ? 3 : 6;
		// The player inventory starts at 94 or 148, as in ContainerStacking, and takes 76 px.
		this.f_97726_ = 202;
		// Top border, the chest rows, a 22 px gap and the player part; three rows give 18 + 54 +
		// 22 + 83 = 177.
		this.f_97727_ = 18 + this.visibleRows * 18 + 22 + 83;

		this.setLayout();
	}

	/**
	 * Shows the rows from firstRow on in the window, 9 slots of 18 px from (20, 18), and hides the
	 * others.
	 */
	private void setLayout()
	{
		for (Slot invSlot : this.f_97732_.f_38839_)
		{
			if (invSlot instanceof Slots.SlotHideable slot)
			{
				// Row relative to the window. Slots above or below it are still moved, but they
				// are hidden.
				int row = slot.getSlotIndex() / 9 - this.firstRow;
				slot.setVisible(row >= 0 && row < this.visibleRows);
				Slots.moveSlot(slot, 20 + (slot.getSlotIndex() % 9) * 18, 18 + row * 18);
			}
		}
	}

	/**
	 * The wheel scrolls the chest rows by one a notch while some do not fit; otherwise it is
	 * passed on.
	 */
	@Override
	public boolean m_6050_(double mouseX, double mouseY, double hScroll, double vScroll)
	{
		// Zero when every row fits, so the wheel then goes to the default handling.
		int maxRow = Math.max(0, this.rows - this.visibleRows);

		if (maxRow > 0 && vScroll != 0)
		{
			// Wheel up (positive) moves toward row 0, and each notch moves one row whatever its
			// size. The result is clamped to 0..maxRow.
			this.firstRow = Mth.m_14045_(this.firstRow - (int) Math.signum(vScroll), 0, maxRow);
			this.setLayout();
			return true;
		}

		return super.m_6050_(mouseX, mouseY, hScroll, vScroll);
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
		ResourceLocation guiTexture = Textures.STACKING.get();
		int chestHeight = 18 + this.visibleRows * 18;

		// The chest rows, then the player inventory below them.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, chestHeight, guiTexture);
		// The player part always comes from v = 126 of the sheet, whatever the number of visible
		// rows.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_ + chestHeight, 0, 126, this.f_97726_, this.f_97727_ - chestHeight, guiTexture);

		// The scroll knob runs down the right edge beside the chest rows.
		int maxRow = this.rows - this.visibleRows;
		if (maxRow > 0)
		{
			// The knob travels visibleRows * 18 - 15 px. With three rows that is 39 px, so
			// firstRow == maxRow puts its top at 57.
			int knobY = 18 + (this.visibleRows * 18 - 15) * this.firstRow / maxRow;
			GuiHelper.drawTexture(graphics, this.f_97735_ + 184, this.f_97736_ + knobY, 232, 241, 12, 15, guiTexture);
		}
	}
}
