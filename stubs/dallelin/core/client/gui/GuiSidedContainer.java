// Replacement for the dallelin core library's GuiSidedContainer: a menu screen with three views: normal, info (a guide text box) and config (a button per face choosing what it exposes).
package dallelin.core.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

import dallelin.core.common.inventory.SidedContainer;
import dallelin.core.common.network.PacketPipeline;
import dallelin.core.common.network.PacketSidedContainer;

public abstract class GuiSidedContainer<T extends SidedContainer<?>> extends AbstractContainerScreen<T>
{
	public enum View
	{
		NORMAL, INFO, CONFIG
	}

	/** Name of each face index, in index order; a face cycles through them and off (-1). */
	protected String[] invNames = new String[0];
	/** The guide text of the info view. */
	protected WidgetInfoBox infoBox;
	/** The wrapper index of each face (by 3D data value), as the screen shows it. */
	protected byte[] indexSide = new byte[] { -1, -1, -1, -1, -1, -1 };
	/** The menu's synced face indexes when last read, so a change from the server is picked up. */
	private final int[] syncedSide = new int[] { -2, -2, -2, -2, -2, -2 };
	/** Whether the title and inventory labels are drawn. */
	private final boolean drawLabels;
	private View view = View.NORMAL;
	/** The widgets the subclass adds, shown in the normal view only. */
	private final List<AbstractWidget> normalWidgets = new ArrayList<>();
	private final List<FaceButton> faceButtons = new ArrayList<>();

	public GuiSidedContainer(T container, boolean drawLabels, Inventory inventory, Component title)
	{
		super(container, inventory, title);
		this.drawLabels = drawLabels;
	}

	/**
	 * Adds the view buttons right of the window and the face buttons (a cube net in the lower
	 * band, where the player inventory is), then the subclass's widgets.
	 */
	@Override
	protected void m_7856_()
	{
		super.m_7856_();
		this.normalWidgets.clear();
		this.faceButtons.clear();

		for (View each : View.values())
			this.m_142416_(new Button(this.f_97735_ + this.f_97726_ + 1, this.f_97736_ + 4 + each.ordinal() * 17, 16, 16, Component.m_237113_(each.name().substring(0, 1)), button -> this.setView(each), Button.f_252438_));

		int centerX = this.f_97735_ + this.f_97726_ / 2 - 8;
		int bandTop = this.f_97736_ + this.f_97727_ - 94;
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.UP, centerX, bandTop + 8)));
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.WEST, centerX - 18, bandTop + 26)));
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.NORTH, centerX, bandTop + 26)));
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.EAST, centerX + 18, bandTop + 26)));
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.SOUTH, centerX + 36, bandTop + 26)));
		this.faceButtons.add(this.m_142416_(new FaceButton(Direction.DOWN, centerX, bandTop + 44)));

		this.infoBox = new WidgetInfoBox(this.f_96541_, this.f_97735_ + 8, bandTop, this.f_97726_ - 16, 86);
		this.infoBox.setText(this.getInfoBoxText());

		int count = this.f_169369_.size();
		this.initSidedContainer();

		for (int index = count; index < this.f_169369_.size(); index++)
		{
			if (this.f_169369_.get(index) instanceof AbstractWidget widget)
				this.normalWidgets.add(widget);
		}

		this.readSyncedSides();
		this.setView(this.view);
	}

	/** Adds the subclass's own widgets; they show in the normal view only. */
	protected void initSidedContainer()
	{
	}

	/** The lines of the info view's guide; a null line is a spacer. */
	protected abstract List<String> getInfoBoxText();

	protected abstract void drawNormal(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

	protected abstract void drawInfo(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

	protected abstract void drawConfig(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

	/** Draws a face's button in the colours of its index. */
	protected abstract void renderFaceButton(GuiGraphics graphics, AbstractWidget button, Direction face, int mouseX, int mouseY, float partialTicks);

	/** Switches the view, showing the widgets that belong to it. */
	public void setView(View view)
	{
		this.view = view;

		for (AbstractWidget widget : this.normalWidgets)
			widget.f_93624_ = view == View.NORMAL;

		for (FaceButton button : this.faceButtons)
			button.f_93624_ = view == View.CONFIG;
	}

	/** Takes over the face indexes the server synced since they were last read. */
	private void readSyncedSides()
	{
		for (Direction face : Direction.values())
		{
			int synced = this.f_97732_.getFaceIndex(face);

			if (synced != this.syncedSide[face.m_122411_()])
			{
				this.syncedSide[face.m_122411_()] = synced;
				this.indexSide[face.m_122411_()] = (byte)synced;
			}
		}
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
	{
		this.readSyncedSides();
		super.m_88315_(graphics, mouseX, mouseY, partialTicks);
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		if (this.view == View.INFO)
			this.drawInfo(graphics, partialTicks, mouseX, mouseY);
		else if (this.view == View.CONFIG)
			this.drawConfig(graphics, partialTicks, mouseX, mouseY);
		else
			this.drawNormal(graphics, partialTicks, mouseX, mouseY);
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
	{
		if (this.drawLabels && this.view == View.NORMAL)
			graphics.drawString(this.f_96547_, this.f_96539_.getString(), 8, 6, 0x404040, false);
	}

	/** In the info view the guide box takes the click first. */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		if (this.view == View.INFO && this.infoBox.m_6375_(mouseX, mouseY, button))
			return true;

		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		if (this.view == View.INFO && this.infoBox.m_7979_(mouseX, mouseY, button, dragX, dragY))
			return true;

		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		if (this.view == View.INFO && this.infoBox.m_6050_(mouseX, mouseY, scrollX, scrollY))
			return true;

		return super.m_6050_(mouseX, mouseY, scrollX, scrollY);
	}

	/** Slots take clicks in the normal view only; the other views cover them. */
	@Override
	protected void m_6597_(Slot slot, int slotId, int button, ClickType clickType)
	{
		if (this.view == View.NORMAL)
			super.m_6597_(slot, slotId, button, clickType);
	}

	/** Sets the face's index on the screen and tells the server. */
	protected void changeFaceIndex(Direction face, int index)
	{
		this.indexSide[face.m_122411_()] = (byte)index;
		PacketPipeline.sendCorePacketToServer(new PacketSidedContainer(this.f_97732_.f_38840_, face, index));
	}

	/** A face's button: left click steps to the next index, right click to the previous, through off (-1). */
	private class FaceButton extends Button
	{
		private final Direction face;

		FaceButton(Direction face, int x, int y)
		{
			super(x, y, 16, 16, Component.m_237119_(), null, f_252438_);
			this.face = face;
		}

		@Override
		public boolean m_6375_(double mouseX, double mouseY, int button)
		{
			if ((button != 0 && button != 1) || !this.m_93680_(mouseX, mouseY))
				return false;

			int states = invNames.length + 1;
			int index = indexSide[this.face.m_122411_()] + 1 + (button == 0 ? 1 : -1);
			changeFaceIndex(this.face, (index % states + states) % states - 1);
			return true;
		}

		@Override
		protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
		{
			renderFaceButton(graphics, this, this.face, mouseX, mouseY, partialTicks);
		}
	}
}
