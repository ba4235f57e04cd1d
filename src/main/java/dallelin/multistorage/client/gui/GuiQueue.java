/*
 * Queue chest screen built on GuiSidedContainer's normal, info and config drawing modes. A
 * scrollable QueueList in the middle lists the tile's queue display lines with numbers. Clicks,
 * drags and scrolls go to it first, and only fall through to the screen if it does not consume
 * them. A 17x17 toggle sends PacketQueueChestOrder with the inverse of the tile's insertHead flag
 * to the server, and the same flag picks the toggle's texture when drawing. Guide overlays colour
 * and number regions I–VI to match the info-box legend, and face buttons are coloured with the
 * same palette by their indexSide value.
 */
package dallelin.multistorage.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.gui.GuiHelper;
import dallelin.core.client.gui.GuiSidedContainer;
import dallelin.core.client.gui.WidgetInfoBox;
import dallelin.core.common.StringUtil;
import dallelin.multistorage.common.inventory.ContainerQueue;
import dallelin.multistorage.common.network.NetworkHandler;
import dallelin.multistorage.common.network.PacketQueueChestOrder;

@OnlyIn(Dist.CLIENT)
public class GuiQueue extends GuiSidedContainer<ContainerQueue>
{
	private final String TEXT_HEAD_OUT = I18n.m_118938_("gui.multistorage.queue.slot.head.out.info");
	private final String TEXT_HEAD_IN = I18n.m_118938_("gui.multistorage.queue.slot.head.in.info");
	private final String TEXT_TOGGLE = I18n.m_118938_("gui.multistorage.queue.button.toggle.info");
	private final String TEXT_TAIL_IN = I18n.m_118938_("gui.multistorage.queue.slot.tail.in.info");
	private final String TEXT_TAIL_OUT = I18n.m_118938_("gui.multistorage.queue.slot.tail.out.info");
	private final String TEXT_INVENTORY = I18n.m_118938_("gui.multistorage.queue.list.inventory.info");

	public GuiQueue(ContainerQueue container, Inventory inventory, Component title)
	{
		super(container, false, inventory, title);
		this.f_97727_ = 212; //Screen Height
		this.f_97726_ = 182; //Screen Width
		// Ten translated names for the side modes, five for head and five for tail, passed to the
		// superclass through invNames.
		this.invNames = StringUtil.translateAll(
				new String[] {
						"gui.multistorage.queue.head.io",
						"gui.multistorage.queue.head.in",
						"gui.multistorage.queue.head.out",
						"gui.multistorage.queue.head.out.single",
						"gui.multistorage.queue.head.out.stack",
						"gui.multistorage.queue.tail.io",
						"gui.multistorage.queue.tail.in",
						"gui.multistorage.queue.tail.out",
						"gui.multistorage.queue.tail.out.single",
						"gui.multistorage.queue.tail.out.stack"
				});
	}

	@Override
	protected List<String> getInfoBoxText()
	{
		// The § colour codes match the guide rectangles: §e yellow for I, §9 blue for II, §3 dark
		// aqua for III, §1 dark blue for IV, §6 gold for V and §a green for VI. A null entry is
		// placed between every pair of lines.
		List<String> lines = new ArrayList<>();
		lines.add("§eI:§r " + this.TEXT_HEAD_OUT);
		lines.add(null);
		lines.add("§9II:§r " + this.TEXT_HEAD_IN);
		lines.add(null);
		lines.add("§3III:§r " + this.TEXT_TOGGLE);
		lines.add(null);
		lines.add("§1IV:§r " + this.TEXT_TAIL_IN);
		lines.add(null);
		lines.add("§6V:§r " + this.TEXT_TAIL_OUT);
		lines.add(null);
		lines.add("§aVI:§r " + this.TEXT_INVENTORY);
		return lines;
	}

	private QueueList queueBox;

	@Override
	protected void initSidedContainer()
	{
		// The list sits at offset (28, 33) and is 70 tall, so it spans y 33–103, between the two
		// side-indicator strips drawn in drawNormal.
		this.queueBox = new QueueList(this, this.f_97735_ + 28, this.f_97736_ + 33, 124, 70);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button)
	{
		// The list gets first refusal, and the null check covers input arriving before
		// initSidedContainer has run.
		if (this.queueBox != null && this.queueBox.m_6375_(mouseX, mouseY, button))
			return true;

		// The toggle does not consume the click; the superclass still handles it and its result is
		// returned.
		if (this.isToggleHovered(mouseX, mouseY))
			NetworkHandler.sendToServer(new PacketQueueChestOrder(this.f_97732_.getTile().m_58899_(), !this.f_97732_.getTile().insertHead));

		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
	{
		if (this.queueBox != null && this.queueBox.m_7979_(mouseX, mouseY, button, dragX, dragY))
			return true;

		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double hScroll, double vScroll)
	{
		if (this.queueBox != null && this.queueBox.m_6050_(mouseX, mouseY, hScroll, vScroll))
			return true;

		return super.m_6050_(mouseX, mouseY, hScroll, vScroll);
	}

	private boolean isToggleHovered(double mX, double mY)
	{
		// Same strict-edge hit test as the toggle's 18x18 texture at (82, 10), computed from the
		// sizes set in the constructor.
		int left = ((this.f_96543_ - this.f_97726_) / 2) + 82;
		int top = ((this.f_96544_ - this.f_97727_) / 2) + 10;
		return mX > left && mY > top && mX < (left + 17) && mY < (top + 17);
	}

	private static final ResourceLocation REDSTONE_TEXTURE = new ResourceLocation("textures/item/redstone.png");

	private void drawCommon(GuiGraphics graphics, ResourceLocation texture)
	{
		// Draws the top 114 rows of the panel plus the toggle, whose texture row 220 or 238
		// depends on insertHead. All three modes share this.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_, 0, 44, 182, 114, texture);

		if (this.f_97732_.getTile().insertHead)
			GuiHelper.drawTexture(graphics, this.f_97735_ + 82, this.f_97736_ + 10,238, 220, 18, 18, texture);
		else
			GuiHelper.drawTexture(graphics, this.f_97735_ + 82, this.f_97736_ + 10,238, 238, 18, 18, texture);
	}

	@Override
	protected void drawNormal(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		ResourceLocation guiTexture = Textures.QUEUE.get();
		this.drawCommon(graphics, guiTexture);
		// Adds the lower 98-row strip, making 212 rows in total to match the height set in the
		// constructor.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_ + 114, 0, 158, 182, 98, guiTexture);

		if (this.isToggleHovered(mouseX, mouseY))
			GuiHelper.drawRect(graphics, this.f_97735_ + 82, this.f_97736_ + 10, this.f_97735_ + 100, this.f_97736_ + 28, 0x80FFFFFF);

		if (this.queueBox != null)
			this.queueBox.m_88315_(graphics, mouseX, mouseY, partialTicks);

		//Side Indicator
		GuiHelper.drawTexture(graphics, this.f_97735_ + 29, this.f_97736_ + 28, 29, 72, 124, 5, guiTexture);
		GuiHelper.drawTexture(graphics, this.f_97735_ + 29, this.f_97736_ + 103, 29, 147, 124, 5, guiTexture);
	}

	private void drawGuide(GuiGraphics graphics, boolean info)
	{
		// Translucent overlays on regions I, II, IV and V, in the same colours as the legend. The
		// toggle (III) and list (VI) overlays are added only in info mode.
		GuiHelper.drawRect(graphics, this.f_97735_ + 29, this.f_97736_ + 10, this.f_97735_ + 47, this.f_97736_ + 28, 0x80FFFF55);
		GuiHelper.drawRect(graphics, this.f_97735_ + 62, this.f_97736_ + 10, this.f_97735_ + 80, this.f_97736_ + 28, 0x805555FF);
		GuiHelper.drawRect(graphics, this.f_97735_ + 102, this.f_97736_ + 10, this.f_97735_ + 120, this.f_97736_ + 28, 0x800000AA);
		GuiHelper.drawRect(graphics, this.f_97735_ + 135, this.f_97736_ + 10, this.f_97735_ + 153, this.f_97736_ + 28, 0x80FFAA00);

		if (info)
		{
			GuiHelper.drawRect(graphics, this.f_97735_ + 82, this.f_97736_ + 10, this.f_97735_ + 100, this.f_97736_ + 28, 0x8000AAAA);
			GuiHelper.drawRect(graphics, this.f_97735_ + 29, this.f_97736_ + 32, this.f_97735_ + 153, this.f_97736_ + 104, 0x8055FF55);
		}
	}

	private void drawGuideText(GuiGraphics graphics, boolean info)
	{
		graphics.m_280137_(this.f_96547_, "I", this.f_97735_ + 38, this.f_97736_ + 15, 0xFFFFFFFF);
		graphics.m_280137_(this.f_96547_, "II", this.f_97735_ + 71, this.f_97736_ + 15, 0xFFFFFFFF);
		graphics.m_280137_(this.f_96547_, "IV", this.f_97735_ + 111, this.f_97736_ + 15, 0xFFFFFFFF);
		graphics.m_280137_(this.f_96547_, "V", this.f_97735_ + 144, this.f_97736_ + 15, 0xFFFFFFFF);

		if (info)
		{
			graphics.m_280137_(this.f_96547_, "III", this.f_97735_ + 91, this.f_97736_ + 15, 0xFFFFFFFF);
			graphics.m_280137_(this.f_96547_, "VI", this.f_97735_ + 91, this.f_97736_ + 64, 0xFFFFFFFF);
		}
	}

	@Override
	protected void drawInfo(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		ResourceLocation guiTexture = Textures.QUEUE.get();
		this.drawCommon(graphics, guiTexture);
		this.drawGuide(graphics, true);

		// The guide is drawn before the info box and the numerals after it, so the numerals stay
		// on top.
		if (this.infoBox != null)
			this.infoBox.m_88315_(graphics, mouseX, mouseY, partialTicks);

		this.drawGuideText(graphics, true);
	}

	@Override
	protected void drawConfig(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		ResourceLocation guiTexture = Textures.QUEUE.get();
		this.drawCommon(graphics, guiTexture);
		this.drawGuide(graphics, false);
		this.drawGuideText(graphics, false);
	}

	@Override
	protected void renderFaceButton(GuiGraphics graphics, AbstractWidget button, Direction face, int mouseX, int mouseY, float partialTicks)
	{
		int buttonX = button.m_252754_();
		int buttonY = button.m_252907_();
		// Each index gets a colour from the guide palette. Index 0 is yellow with a blue left half
		// and index 5 is orange with a dark-blue left half. Index 1 is blue, 2–4 yellow, 6 dark
		// blue and 7–9 orange. Any other value is translucent black.
		byte index = indexSide[face.m_122411_()];

		if (index == 0)
		{
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_(), buttonY + button.m_93694_(), 0xFFFFFF55);
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + (button.m_5711_() / 2), buttonY + button.m_93694_(), 0xFF5555FF);
		}
		else if (index == 5)
		{
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_(), buttonY + button.m_93694_(), 0xFFFFAA00);
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + (button.m_5711_() / 2), buttonY + button.m_93694_(), 0xFF0000AA);
		}
		else
		{
			int color =
					index == 1 ? 0xFF5555FF :
							(index >= 2 && index <= 4) ? 0xFFFFFF55 :
									index == 6 ? 0xFF0000AA :
											(index >= 7 && index <= 9) ? 0xFFFFAA00 :
													0x80000000;

			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_(), buttonY + button.m_93694_(), color);
		}

		// Indices 3, 4, 8 and 9 get a half-scale redstone icon. Since 4 % 5 and 9 % 5 are both 4,
		// indices 4 and 9 get two more offset icons, three in all.
		if (index == 3 || index == 4 || index == 8 || index == 9)
		{
			GuiHelper.drawTextureScaled(graphics, buttonX, buttonY, 0, 0, 16, 16, 0.5D, 16, 16, REDSTONE_TEXTURE);
			if ((index % 5) == 4)
			{
				GuiHelper.drawTextureScaled(graphics, buttonX + 4, buttonY + 1, 0, 0, 16, 16, 0.5D, 16, 16, REDSTONE_TEXTURE);
				GuiHelper.drawTextureScaled(graphics, buttonX + 2, buttonY + 2, 0, 0, 16, 16, 0.5D, 16, 16, REDSTONE_TEXTURE);
			}
		}
	}

	private static class QueueList extends WidgetInfoBox
	{
		private final GuiQueue parent;
		private final Font fontRenderer;
		private int lastSize;

		QueueList(GuiQueue parent, int x, int y, int width, int height)
		{
			// Starts with a content height of 10. lastSize begins at 0, so an empty queue keeps
			// that height until lines appear.
			super(parent.f_96541_, x, y, width, height);

			this.parent = parent;
			this.fontRenderer = parent.getMinecraft().f_91062_;
			this.m_93473_(true, 10);
		}

		@Override
		protected void m_7415_(GuiGraphics graphics, int relativeX, int relativeY)
		{
			List<Component> lines = this.parent.f_97732_.getTile().getListQueueDisplay();

			// Content height is recomputed only when the line count changes: 9 per line, but never
			// less than the widget height minus 8. For example, 20 lines in a 70-tall widget gives
			// 180, and 3 lines gives 62.
			if (lines.size() != this.lastSize)
			{
				int height = lines.size() * 9;

				if (height < this.getBottom() - this.getTop() - 8)
					height = this.getBottom() - this.getTop() - 8;

				this.m_93473_(true, height);
				this.lastSize = lines.size();
			}

			int top = relativeY;
			int counter = 0;

			graphics.m_280168_().m_85836_();
			// Text is drawn at 0.75 scale. Coordinates and the trim width are multiplied by 1.333
			// to map back into scaled units, and the matching pop restores the matrix.
			graphics.m_280168_().m_85841_(0.75F, 0.75F, 0.75F);

			for (Component line : lines)
			{
				if (line != null)
				{
					// Null lines are not numbered but still advance top by 9, so they leave a gap.
					counter++;

					// Lines are skipped when top + 5 is before f_93390_ or top + 2 is past
					// f_93391_.
					if (!(top + 5 < this.f_93390_ || top + 2 > this.f_93391_))
					{
						// Numbers are zero-padded to four digits in italics. For example, 7
						// becomes "0007", 42 becomes "0042", and 1234 stays "1234".
						String slot = "§o" + (counter < 10 ? "000" : counter < 100 ? "00" : counter < 1000 ? "0" : "") + counter + "§r";
						String text = this.fontRenderer.m_92834_(slot + ": " + line.getString(), (int)((this.f_93392_ - this.f_93393_) * 1.333F));
						graphics.drawString(this.fontRenderer, text, (this.f_93393_ + 4) * 1.333F, top * 1.333F, 0xFFFFFF, true);
					}
				}

				top += 9;
			}

			graphics.m_280168_().m_85849_();
		}
	}
}
