/*
 * Draws the assembler screen in three modes (normal, info and config), each starting with the same
 * top strip from drawCommon. Info and config then add translucent tints and Roman-numeral labels
 * over the storage, craft, decon and buffer areas. The info-box text pairs those numerals, in
 * matching colours, with help strings translated once when the screen is built. Two ButtonIndex
 * strips beside the preview step the container's output index back or forward through
 * EnumAssemblerOption, wrapping at both ends, and pass the new index to m_105208_.
 * renderFaceButton colours each side-config button from the value indexSide holds for its face.
 */
package dallelin.multistorage.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.gui.EntityGuiItem;
import dallelin.core.client.gui.GuiHelper;
import dallelin.core.client.gui.GuiSidedContainer;
import dallelin.core.common.StringUtil;
import dallelin.multistorage.common.inventory.ContainerAssembler;
import dallelin.multistorage.common.item.ItemUpgrade;
import dallelin.multistorage.common.misc.EnumAssemblerOption;

@OnlyIn(Dist.CLIENT)
public class GuiAssembler extends GuiSidedContainer<ContainerAssembler>
{
	/**
	 * Each help string is translated once per screen instance, so getInfoBoxText only joins them
	 * to prefixes.
	 */
	private final String TEXT_STORAGE = I18n.m_118938_("gui.multistorage.assembler.slot.storage.info");
	private final String TEXT_CRAFT = I18n.m_118938_("gui.multistorage.assembler.slot.craft.info");
	private final String TEXT_DECON = I18n.m_118938_("gui.multistorage.assembler.slot.decon.info");
	private final String TEXT_BUFFER = I18n.m_118938_("gui.multistorage.assembler.slot.buffer.info");
	private final String TEXT_MATERIAL = I18n.m_118938_("gui.multistorage.assembler.slot.material.info");
	private final String TEXT_SELECT = I18n.m_118938_("gui.multistorage.assembler.button.select.info");
	private final String TEXT_PREVIEW = I18n.m_118938_("gui.multistorage.assembler.preview.info");

	public GuiAssembler(ContainerAssembler screenContainer, Inventory inv, Component titleIn)
	{
		super(screenContainer, false, inv, titleIn);
		// The window is 182 wide and 194 tall; all drawing below is offset from f_97735_ and
		// f_97736_.
		this.f_97726_ = 182;
		this.f_97727_ = 194;
		this.invNames = StringUtil.translateAll(
				new String[] { "gui.multistorage.assembler.basic",
						"gui.multistorage.assembler.decon",
						"gui.multistorage.assembler.output",
						"gui.multistorage.assembler.storage"
				});
	}

	protected List<String> getInfoBoxText()
	{
		final List<String> lines = new ArrayList<String>();
		lines.add("\u00a79I:\u00a7r " + TEXT_STORAGE);
		lines.add(null);
		lines.add("\u00a7eII:\u00a7r " + TEXT_CRAFT);
		lines.add(null);
		lines.add("\u00a71III:\u00a7r " + TEXT_DECON);
		lines.add(null);
		lines.add("\u00a76IV:\u00a7r " + TEXT_BUFFER);
		lines.add(null);
		lines.add("\u00a73V:\u00a7r " + TEXT_MATERIAL);
		lines.add(null);
		lines.add("\u00a7aVI:\u00a7r " + TEXT_SELECT);
		lines.add(null);
		lines.add("\u00a72VII:\u00a7r " + TEXT_PREVIEW);
		return lines;
	}

	public void initSidedContainer()
	{
		// The left strip steps by -1 and the right by +1. Both sit on the spots that drawGuide
		// textures and drawInfo tints.
		this.m_142416_(new ButtonIndex(this.f_97735_ + 35, this.f_97736_ + 16, -1));
		this.m_142416_(new ButtonIndex(this.f_97735_ + 87, this.f_97736_ + 16, 1));
	}

	private void drawCommon(GuiGraphics graphics, ResourceLocation texture)
	{
		// This copies the 182 by 98 region at texture row 60 to the window origin. Every mode
		// draws it first so that later overlays land on top.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_, 0, 60, 182, 98, texture);
	}

	protected void drawNormal(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		final ResourceLocation guiTexture = Textures.ASSEMBLER.get();
		drawCommon(graphics, guiTexture);
		// The lower 98 rows come from texture row 158 and are placed directly under the common
		// strip.
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_ + 98, 0, 158, 182, 98, guiTexture);
		final EntityGuiItem guiItem = this.f_97732_.assembler.getEntity();

		// With no preview entity, only the background is drawn.
		if (guiItem != null)
		{
			final Item item = guiItem.m_32055_().m_41720_();

			// Upgrade items are drawn at y+64-2 (y+62) and with 95 instead of 100 in the last
			// three arguments; every other argument is the same.
			if (item instanceof ItemUpgrade)
				guiItem.render(graphics, true, 175F, 0F, 0F, this.f_97735_ + 64, this.f_97736_ + 62, 50F, -95F, 95F, 95F);
			else
				guiItem.render(graphics, true, 175F, 0F, 0F, this.f_97735_ + 64, this.f_97736_ + 64, 50F, -100F, 100F, 100F);
		}
	}

	private void drawGuide(GuiGraphics graphics, ResourceLocation texture)
	{
		// These are the idle textures of both selector strips. The left one uses column 220 and
		// the right one 238, which is the 220 + 18 offset that ButtonIndex uses for its right-hand
		// variant.
		GuiHelper.drawTexture(graphics, this.f_97735_ + 35, this.f_97736_ + 16, 220, 214, 6, 42, texture);
		GuiHelper.drawTexture(graphics, this.f_97735_ + 87, this.f_97736_ + 16, 238, 214, 6, 42, texture);
		// The 0x80 alpha byte keeps the slots under each tint visible.
		GuiHelper.drawRect(graphics, this.f_97735_ + 10, this.f_97736_ + 70, this.f_97735_ + 172, this.f_97736_ + 88, 0x805555FF); //Storage
		GuiHelper.drawRect(graphics, this.f_97735_ + 120, this.f_97736_ + 26, this.f_97735_ + 142, this.f_97736_ + 48, 0x80FFFF55); //Craft
		GuiHelper.drawRect(graphics, this.f_97735_ + 154, this.f_97736_ + 42, this.f_97735_ + 172, this.f_97736_ + 59, 0x800000AA); //Decon
		GuiHelper.drawRect(graphics, this.f_97735_ + 145, this.f_97736_ + 15, this.f_97735_ + 163, this.f_97736_ + 33, 0x80FFAA00); //Buffer
	}

	private void drawGuideText(GuiGraphics graphics, boolean info)
	{
		graphics.m_280137_(this.f_96547_, "I", this.f_97735_ + 91, this.f_97736_ + 75, 0xFFFFFFFF); //Storage
		graphics.m_280137_(this.f_96547_, "II", this.f_97735_ + 131, this.f_97736_ + 33, 0xFFFFFFFF); //Craft
		graphics.m_280137_(this.f_96547_, "III", this.f_97735_ + 163, this.f_97736_ + 46, 0xFFFFFFFF); //Decon
		graphics.m_280137_(this.f_96547_, "IV", this.f_97735_ + 154, this.f_97736_ + 20, 0xFFFFFFFF); //Buffer

		if (info)
		{
			graphics.m_280137_(this.f_96547_, "V", this.f_97735_ + 19, this.f_97736_ + 33, 0xFFFFFFFF); //Materials
			graphics.m_280137_(this.f_96547_, "VI", this.f_97735_ + 64, this.f_97736_ + 6, 0xFFFFFFFF); //Select
			graphics.m_280137_(this.f_96547_, "VII", this.f_97735_ + 64, this.f_97736_ + 33, 0xFFFFFFFF); //Preview
		}
	}

	/**
	 * The order matters: background, tints, the info box (skipped while null), then the labels
	 * last so the numerals stay on top.
	 */
	protected void drawInfo(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		final ResourceLocation guiTexture = Textures.ASSEMBLER.get();
		drawCommon(graphics, guiTexture);
		drawGuide(graphics, guiTexture);
		GuiHelper.drawRect(graphics, this.f_97735_ + 10, this.f_97736_ + 19, this.f_97735_ + 28, this.f_97736_ + 55, 0x8000AAAA); //Materials
		GuiHelper.drawRect(graphics, this.f_97735_ + 35, this.f_97736_ + 16, this.f_97735_ + 41, this.f_97736_ + 58, 0x8055FF55); //Select - Previous
		GuiHelper.drawRect(graphics, this.f_97735_ + 87, this.f_97736_ + 16, this.f_97735_ + 93, this.f_97736_ + 58, 0x8055FF55); //Select - Next
		// The three calls below span x 37 to 90 at y 9 and run down x 37 and x 90 from y 9 to 16.
		// Together they join the tops of the two selector strips into one bracket around area VI.
		graphics.m_280656_(this.f_97735_ + 37, this.f_97735_ + 90, this.f_97736_ + 9, 0x8055FF55); //Select - Top
		graphics.m_280315_(this.f_97735_ + 37, this.f_97736_ + 9, this.f_97736_ + 16, 0x8055FF55); //Select - Left
		graphics.m_280315_(this.f_97735_ + 90, this.f_97736_ + 9, this.f_97736_ + 16, 0x8055FF55); //Select - Right
		GuiHelper.drawRect(graphics, this.f_97735_ + 42, this.f_97736_ + 15, this.f_97735_ + 86, this.f_97736_ + 59, 0x8000AA00); //Preview

		if (this.infoBox != null) this.infoBox.m_88315_(graphics, mouseX, mouseY, partialTicks);

		drawGuideText(graphics, true);
	}

	protected void drawConfig(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		final ResourceLocation guiTexture = Textures.ASSEMBLER.get();
		drawCommon(graphics, guiTexture);
		drawGuide(graphics, guiTexture);
		drawGuideText(graphics, false);
	}

	/**
	 * Values 0 and 2 split the button. First the whole button is painted yellow, then the left
	 * half orange. For 0, the bottom half is then repainted blue across the full width, so 0 shows
	 * orange top-left, yellow top-right and blue bottom, while 2 shows orange left and yellow
	 * right. A value of 1 gives dark blue, 3 gives blue, and any other value gives translucent
	 * black.
	 */
	protected void renderFaceButton(GuiGraphics graphics, AbstractWidget button, Direction face, int mouseX, int mouseY, float partialTicks)
	{
		final int buttonX = button.m_252754_(), buttonY = button.m_252907_();
		final int index = indexSide[face.m_122411_()];

		if (index == 0 || index == 2)
		{
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_(), buttonY + button.m_93694_(), 0xFFFFFF55);
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_() / 2, buttonY + button.m_93694_(), 0xFFFFAA00);

			if (index == 0) GuiHelper.drawRect(graphics, buttonX, buttonY + button.m_93694_() / 2, buttonX + button.m_5711_(), buttonY + button.m_93694_(), 0xFF5555FF);
		}
		else
		{
			final int color = index == 1 ? 0xFF0000AA : index == 3 ? 0xFF5555FF : 0x80000000;
			GuiHelper.drawRect(graphics, buttonX, buttonY, buttonX + button.m_5711_(), buttonY + button.m_93694_(), color);
		}
	}

	/**
	 * This is a 6 by 42 strip with an empty label that draws its own texture. Its shift is -1 or
	 * +1.
	 */
	private class ButtonIndex extends Button
	{
		int shift;

		ButtonIndex(int posX, int posY, int indexShift)
		{
			// No press handler is passed, because m_5691_ below carries the behaviour.
			super(posX, posY, 6, 42, Component.m_237119_(), null, f_252438_);
			this.shift = indexShift;
		}

		public void m_5691_()
		{
			// f_93622_ is recomputed on each m_87963_ call, so a press only counts if the pointer
			// was over the strip at the last draw.
			if (this.f_93622_)
			{
				int index = GuiAssembler.this.f_97732_.getOutputIndex();
				int max = EnumAssemblerOption.values().length - 1;
				index += this.shift;
				// With max equal to the option count minus 1, stepping -1 from 0 gives max and +1
				// from max gives 0. For example, with five options, index 4 +1 becomes 0.
				index = index < 0 ? max : index > max ? 0 : index;
				GuiAssembler.this.f_96541_.f_91072_.m_105208_(GuiAssembler.this.f_97732_.f_38840_, index);
			}
		}

		public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
		{
			int x = this.m_252754_(), y = this.m_252907_();
			this.f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + this.f_93618_ && mouseY < y + this.f_93619_;
			// The right-hand strip reads columns 18 further right. Idle uses 220 or 238, hovered
			// 226 or 244, and hovered while m_91560_ holds 232 or 250.
			int index = this.shift > 0 ? 18 : 0;

			if (this.f_93622_ && Minecraft.m_91087_().f_91067_.m_91560_())
				GuiHelper.drawTexture(graphics, x, y, 232 + index, 214, this.f_93618_, this.f_93619_, Textures.ASSEMBLER.get());
			else if (this.f_93622_)
				GuiHelper.drawTexture(graphics, x, y, 226 + index, 214, this.f_93618_, this.f_93619_, Textures.ASSEMBLER.get());
			else
				GuiHelper.drawTexture(graphics, x, y, 220 + index, 214, this.f_93618_, this.f_93619_, Textures.ASSEMBLER.get());
		}
	}
}
