// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen; clicks on its slots go through the game mode to the server menu, closing it closes the menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Keys get only Screen's Esc here; Minecraft's container screen also closes on the inventory key
 * and swaps slots with the hotbar keys.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
{
	/** Size of the window image. */
	protected int f_97726_ = 176;
	protected int f_97727_ = 166;
	protected final T f_97732_;
	/** Top left corner of the window image, set on init to centre it. */
	protected int f_97735_;
	protected int f_97736_;

	public AbstractContainerScreen(T menu, Inventory inventory, Component title)
	{
		super(title);
		this.f_97732_ = menu;
	}

	@Override
	protected void m_7856_()
	{
		this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
		this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
	}

	public T m_6262_()
	{
		return this.f_97732_;
	}

	// Forge's getters of the window's place and size.
	public int getGuiLeft() { return this.f_97735_; }
	public int getGuiTop() { return this.f_97736_; }
	public int getXSize() { return this.f_97726_; }
	public int getYSize() { return this.f_97727_; }

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		this.m_7286_(graphics, partialTicks, mouseX, mouseY);
		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
		this.m_280003_(graphics, mouseX, mouseY);
	}

	/** Draws the window behind the slots. */
	protected abstract void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

	/** Draws the labels, relative to the window's corner. */
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
	{
	}

	/** Draws the tooltip of the hovered slot. */
	protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY)
	{
	}

	/** The active slot whose 18x18 cell (its 16x16 square and a 1 px rim) holds the point, or null. */
	private Slot findSlot(double mouseX, double mouseY)
	{
		double x = mouseX - this.f_97735_;
		double y = mouseY - this.f_97736_;

		for (Slot slot : this.f_97732_.f_38839_)
		{
			if (slot.m_6659_() && x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17)
				return slot;
		}

		return null;
	}

	/**
	 * Widgets take the click first. Otherwise a click on a slot picks up or places (left, right),
	 * moves the stack across with shift held, or clones (middle); a click outside the window drops
	 * the carried stack.
	 */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (super.m_6375_(mouseX, mouseY, button))
			return true;

		Slot slot = this.findSlot(mouseX, mouseY);
		boolean outside = mouseX < this.f_97735_ || mouseY < this.f_97736_ || mouseX >= this.f_97735_ + this.f_97726_ || mouseY >= this.f_97736_ + this.f_97727_;
		int slotId = slot != null ? slot.f_40219_ : outside ? -999 : -1;

		// Only single clicks here; Minecraft's screen also gathers stacks on double click and
		// spreads them on drag.
		if (slotId != -1 && button >= 0 && button <= 2)
		{
			ClickType type = button == 2 ? ClickType.CLONE : slotId != -999 && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
			this.m_6597_(slot, slotId, button, type);
		}

		return true;
	}

	/** Sends the slot click to the server menu through the game mode. */
	protected void m_6597_(Slot slot, int slotId, int button, ClickType clickType)
	{
		if (slot != null)
			slotId = slot.f_40219_;

		this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, clickType, this.f_96541_.f_91074_);
	}

	/** Closes the player's menu (the server one and its client copy), then the screen. */
	@Override
	public void m_7379_()
	{
		Player player = this.f_96541_.f_91074_;

		if (player != null)
			player.m_6915_();

		super.m_7379_();
	}
}
