/*
 * Shows at most 16 of the junk box's chest slots in a 4x4 grid at random and hides the rest,
 * preferring filled slots over empty ones. slotOrder maps chest slot index to grid position 0–15.
 * setLayout rebuilds the whole map, while rerollSlot swaps out just one position after a click
 * when more than 16 slots are filled. The background pass draws a space gauge, a slot-count gauge
 * and a reshuffle button, and it also triggers a rebuild when the filled count changes while below
 * 16. Hovering a gauge shows a tooltip with its figures.
 */
package dallelin.multistorage.client.gui;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dallelin.core.client.gui.GuiHelper;
import dallelin.multistorage.common.inventory.ContainerJunkbox;
import dallelin.multistorage.common.inventory.Slots;

@OnlyIn(Dist.CLIENT)
public class GuiJunkbox extends AbstractContainerScreen<ContainerJunkbox>
{
	private final Component TEXT_STATUS_SPACE = Component.m_237115_("gui.multistorage.junkbox.status.space");
	private final Component TEXT_STATUS_SLOTS = Component.m_237115_("gui.multistorage.junkbox.status.slots");

	private final Random random = new Random();
	/**
	 * Chest slot index to grid position (0–15). Any slot without an entry is hidden, so at most 16
	 * entries exist after setLayout.
	 */
	private final Map<Integer, Byte> slotOrder = new HashMap<>();
	/**
	 * Filled-slot count at the last full layout. The background pass compares against it to detect
	 * changes.
	 */
	private int previousUsedSlotCount;

	public GuiJunkbox(ContainerJunkbox screenContainer, Inventory inv, Component title)
	{
		super(screenContainer, inv, title);
		// Both sizes are read again by isHovered to place hit boxes. The background's two strips
		// (92 + 98) add up to the 190 height.
		this.f_97726_ = 182;
		this.f_97727_ = 190;

		// Runs in the constructor so every hideable slot is already placed or hidden before the
		// first frame.
		this.setLayout();
	}

	private void setLayout()
	{
		// Grid positions 0–15 are filled in order: each takes a random remaining filled slot while
		// any are left, then the lowest-index empty slots. For example, with filled slots 4, 9 and
		// 20, positions 0–2 get those three in random order, and positions 3–15 get empty slots 0,
		// 1, 2, 3, 5 and so on.
		this.slotOrder.clear();

		List<Integer> usedSlots = new ArrayList<>();
		List<Integer> freeSlots = new ArrayList<>();
		for (int slotId = 0; slotId < this.f_97732_.getChestSize(); slotId++)
			(!this.f_97732_.getChest().m_8020_(slotId).m_41619_() ? usedSlots : freeSlots).add(slotId);

		for (byte slot = 0; slot < 16; slot++)
		{
			if (usedSlots.isEmpty())
			{
				this.slotOrder.put(freeSlots.get(0), slot);
				freeSlots.remove(0);
			}
			else
			{
				int pick = this.random.nextInt(usedSlots.size());
				this.slotOrder.put(usedSlots.get(pick), slot);
				usedSlots.remove(pick);
			}
		}

		// Applies the map to the container's hideable slots. Unmapped slots get -1, which moveSlot
		// turns into hiding.
		for (Slot invSlot : this.f_97732_.f_38839_)
		{
			if (invSlot instanceof Slots.SlotHideable slot)
			{
				int slotId = slot.getSlotIndex();
				this.moveSlot(slot, this.slotOrder.containsKey(slotId) ? this.slotOrder.get(slotId) : -1);
			}
		}

		this.previousUsedSlotCount = this.f_97732_.getUsedSlots();
	}

	/**
	 * A grid position becomes a pixel offset, with the column from guiSlot % 4 and the row from
	 * guiSlot / 4, at an 18-pixel pitch. For example, position 5 gives column 1 and row 1, so (74,
	 * 29). Position 15 gives (110, 65). Anything outside 0–15 hides the slot.
	 */
	private void moveSlot(Slots.SlotHideable slot, int guiSlot)
	{
		if (guiSlot >= 0 && guiSlot <= 15)
		{
			slot.setVisible(true);
			Slots.moveSlot(slot, 56 + ((guiSlot % 4) * 18), 11 + ((guiSlot / 4) * 18));
		}
		else
			slot.setVisible(false);
	}

	/**
	 * Frees the clicked slot's grid position and refills it from chest slots not currently shown.
	 * This pool includes the slot just removed, so the same slot can be drawn again. A filled slot
	 * is again preferred over an empty one.
	 */
	private void rerollSlot(Slots.SlotHideable slot)
	{
		int index = slot.getSlotIndex();
		if (!this.slotOrder.containsKey(index)) return; //Just in case

		byte guiSlot = this.slotOrder.get(index);
		this.slotOrder.remove(index);
		this.moveSlot(slot, -1);

		List<Integer> hiddenUsedSlots = new ArrayList<>();
		List<Integer> hiddenFreeSlots = new ArrayList<>();
		for (int slotId = 0; slotId < this.f_97732_.getChestSize(); slotId++)
		{
			if (!this.slotOrder.containsKey(slotId))
			{
				if (this.f_97732_.getChest().m_8020_(slotId).m_41619_()) hiddenFreeSlots.add(slotId);
				else hiddenUsedSlots.add(slotId);
			}
		}

		if (hiddenUsedSlots.isEmpty())
		{
			int pick = this.random.nextInt(hiddenFreeSlots.size());
			this.slotOrder.put(hiddenFreeSlots.get(pick), guiSlot);
			// index is reused here to hold the newly chosen chest slot, so the loop below finds
			// that slot rather than the clicked one.
			index = hiddenFreeSlots.get(pick);
		}
		else
		{
			int pick = this.random.nextInt(hiddenUsedSlots.size());
			this.slotOrder.put(hiddenUsedSlots.get(pick), guiSlot);
			index = hiddenUsedSlots.get(pick);
		}

		for (Slot invSlot : this.f_97732_.f_38839_)
		{
			// Returns after the first match, because only one container slot is moved.
			if (invSlot instanceof Slots.SlotHideable && invSlot.getSlotIndex() == index)
			{
				this.moveSlot((Slots.SlotHideable)invSlot, guiSlot);
				return;
			}
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int mouseButton)
	{
		boolean result = super.m_6375_(mouseX, mouseY, mouseButton);

		// The hit box of the reshuffle button drawn at the end of the background pass. A click
		// there rebuilds the full layout after the normal click handling.
		if (this.isHovered(mouseX, mouseY, 135, 64, 17, 17))
			this.setLayout();

		return result;
	}

	@Override
	protected void m_6597_(Slot slot, int slotId, int clickedButton, ClickType clickType)
	{
		// Sampled before the superclass call, so the decision reflects the slot as it was when
		// clicked and not after the click changed it.
		boolean reroll = slot != null && slot.m_6657_();
		super.m_6597_(slot, slotId, clickedButton, clickType);

		if (reroll)
		{
			if (slot instanceof Slots.SlotHideable)
			{
				// With more than 16 filled slots, only the clicked position is replaced, and the
				// other 15 stay where they are. Otherwise every filled slot fits in the grid, so a
				// full rebuild is used.
				if (this.f_97732_.getUsedSlots() > 16)
					this.rerollSlot((Slots.SlotHideable)slot);
				else
					this.setLayout();
			}
			else if (m_96638_())
				this.setLayout();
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
		// The panel is drawn as two texture strips, 92 and 98 rows tall, stacked to make 190.
		ResourceLocation guiTexture = Textures.JUNKBOX.get();
		int ypos = 0;

		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_ + ypos, 0, 66, 182,  92, guiTexture);
		ypos += 92;
		GuiHelper.drawTexture(graphics, this.f_97735_, this.f_97736_ + ypos, 0, 158, 182,  98, guiTexture);

		GuiHelper.drawTextureScaled(graphics, this.f_97735_ + 30, this.f_97736_ + 10, 208, 224, 16, 16, 0.5D, guiTexture);
		GuiHelper.drawTextureScaled(graphics, this.f_97735_ + 41, this.f_97736_ + 10, 208, 240, 16, 16, 0.5D, guiTexture);

		int progress;

		// Gauge fill is the ratio scaled to 61 pixels and drawn upward from y 82. For example, 30
		// of 120 used gives 0.25 × 61 = 15.25, truncated to 15, drawn from y 67 using texture rows
		// 241–255.
		progress = (int)(((double)this.f_97732_.getUsedSpace() / this.f_97732_.getMaxSpace()) * 61);
		GuiHelper.drawTexture(graphics, this.f_97735_ + 30, this.f_97736_ + 82 - progress, 224, 256 - progress, 8, progress, guiTexture);

		progress = (int)(((double)this.f_97732_.getUsedSlots() / this.f_97732_.getChestSize()) * 61);
		GuiHelper.drawTexture(graphics, this.f_97735_ + 41, this.f_97736_ + 82 - progress, 232, 256 - progress, 8, progress, guiTexture);

		// The gauge frames are drawn after the fills so they sit on top.
		GuiHelper.drawTexture(graphics, this.f_97735_ + 30, this.f_97736_ + 21, 240, 195, 8, 61, guiTexture);
		GuiHelper.drawTexture(graphics, this.f_97735_ + 41, this.f_97736_ + 21, 248, 195, 8, 61, guiTexture);

		GuiHelper.drawTexture(graphics, this.f_97735_ + 136, this.f_97736_ + 65, 192, this.isHovered(mouseX, mouseY, 135, 64, 17, 17) ? 240 : 224, 16, 16, guiTexture);

		// Below 16 filled slots, the layout is rebuilt whenever the count differs from the last
		// layout. At 16 or more, changes are left to the click handlers.
		int currentUsedSlots = this.f_97732_.getUsedSlots();

		if (currentUsedSlots < 16)
			if (currentUsedSlots != this.previousUsedSlotCount)
				this.setLayout();
	}

	/**
	 * Up to two decimals with no trailing zeros. For example, 33.333 becomes "33.33" and 50.0
	 * becomes "50".
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("0.##");

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
	{
		List<Component> text = new ArrayList<>();

		// These boxes match the two gauge frames at x 30 and 41. The else-if means at most one
		// tooltip shows.
		if (this.isHovered(mouseX, mouseY, 30, 21, 8, 61))
		{
			double progress = ((double)this.f_97732_.getUsedSpace() / this.f_97732_.getMaxSpace()) * 100D;
			text.add(TEXT_STATUS_SPACE);
			// For example, with 40 of 120 used, this gives "33.33% [40]".
			text.add(Component.m_237113_(String.format("%s%% [%d]", this.decimalFormat.format(progress), this.f_97732_.getUsedSpace())));
		}
		else if (this.isHovered(mouseX, mouseY, 41, 21, 8, 61))
		{
			text.add(TEXT_STATUS_SLOTS);
			text.add(Component.m_237113_(this.f_97732_.getUsedSlots() + " / " + this.f_97732_.getChestSize()));
		}

		// The tooltip position is the mouse position minus the screen's f_97735_ and f_97736_
		// offsets.
		if (!text.isEmpty()) graphics.m_280677_(this.f_96547_, text, Optional.empty(), mouseX - this.f_97735_, mouseY - this.f_97736_);
	}

	/**
	 * The widget offset is added to half the gap between f_96543_/f_96544_ and the sizes set in
	 * the constructor. For example, with f_96543_ = 400, left = (400 − 182) / 2 + 135 = 244, and x
	 * hits only strictly between 244 and 261, so border pixels count as outside.
	 */
	private boolean isHovered(double mX, double mY, int wX, int wY, int width, int height)
	{
		int left = ((this.f_96543_ - this.f_97726_) / 2) + wX;
		int top = ((this.f_96544_ - this.f_97727_) / 2) + wY;
		return mX > left && mY > top && mX < (left + width) && mY < (top + height);
	}
}
