/*
 * Shows a chest inventory of any size above the player inventory, sizing the window and the slot
 * grid from the chest's slot count. setLayout derives columns, rows and window height, moves every
 * container slot, and hides chest slots past the count. The background pass reruns it whenever the
 * count changes and then builds the frame from texture strips. Hidden slots are neither drawn nor
 * hit-tested, and some ender bag stacks ignore clicks.
 */
package dallelin.multistorage.client.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.client.GuiFunctions;
import dallelin.multistorage.common.enderlink.ChestInfoHelper;
import dallelin.multistorage.common.inventory.ContainerEnderLink;
import dallelin.multistorage.common.inventory.SlotHideable;
import dallelin.multistorage.common.item.ItemEnderBag;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;

@SideOnly(Side.CLIENT)
public class GuiEnderLink extends GuiContainer
{
	private static final ResourceLocation texture = new ResourceLocation("multistorage", "textures/gui/enderlink.png");

	private IInventory chest;
	private String owner;
	private int slotCount;
	private int columns;
	private int rows;
	private int colOffset;

	public GuiEnderLink(EntityPlayer player, TileEntityEnderLink tile, String owner)
	{
		super(new ContainerEnderLink(player, tile));
		this.chest = tile.getChest();
		this.owner = ChestInfoHelper.formatChestOwner(owner, true);
		this.field_146999_f = 182; // height is variable...
		setLayout();
	}

	public GuiEnderLink(EntityPlayer player, IInventory chest, String owner)
	{
		super(new ContainerEnderLink(player, chest));
		this.chest = chest;
		this.owner = ChestInfoHelper.formatChestOwner(owner, true);
		this.field_146999_f = 182; // height is variable...
		setLayout();
	}

	private void setLayout()
	{
		this.slotCount = this.chest.func_70302_i_();
		// At 27 or more slots there are nine columns and enough rows to hold every slot, so 45
		// slots give 5 rows and 30 give 4. Below 27 the slots go in three rows, so 12 slots give 4
		// columns and a colOffset of 45.
		this.columns = this.slotCount >= 27? 9: this.slotCount / 3;
		this.rows =this.slotCount <= 27? 3: (this.slotCount % 9) == 0? (this.slotCount / 9): ((this.slotCount / 9) + 1);
		this.colOffset = (9 - this.columns) * 9; // To center columns in texture. (9 - columns) * (18 / 2)
		int rowOffset = ((this.rows - 3) * 18);
		// Each row past three adds 18 to the base height of 172, and the top edge is recomputed
		// from that height.
		this.field_147000_g = 172 + rowOffset;
		this.field_147009_r = (this.field_146295_m - this.field_147000_g) / 2;

		for (Object obj : this.field_147002_h.field_75151_b)
		{
			if (obj instanceof SlotHideable)
			{
				SlotHideable slot = (SlotHideable)obj;
				int group = slot.getSlotIndex();

				// Surplus chest slots are hidden and parked at the origin.
				if (slot.getSlotIndex() >= this.slotCount)
				{
					slot.setVisible(false);
					slot.field_75223_e = 0;
					slot.field_75221_f = 0;
					continue;
				}
				else slot.setVisible(true);

				slot.field_75223_e = 11 + this.colOffset + (group % this.columns) * 18;
				slot.field_75221_f = 11 + (group / this.columns) * 18;
			}
			else
			{
				Slot slot = (Slot)obj;
				int slotID = slot.getSlotIndex();
				// Player slots 0 to 8 give row -1 and go to the hotbar, 58 below the inventory
				// top. Slot 20 gives row 1 and lands at x 47, y 105 plus rowOffset.
				int row = (slotID / 9) - 1;
				int col = (slotID % 9) * 18;
				slot.field_75223_e = 11 + col;
				slot.field_75221_f = 87 + rowOffset + (row == -1? 58: (row * 18));
			}
		}
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY)
	{
		func_73732_a(this.field_146289_q, this.owner, this.field_146999_f / 2, -8, -32961);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
		// Keeps the layout in step with a chest whose size changes while the window is open.
		if (this.slotCount != this.chest.func_70302_i_()) setLayout();
		GuiFunctions.enterDrawTextureStateWithBlend();
		this.field_146297_k.func_110434_K().func_110577_a(texture);
		int winLeft = (this.field_146294_l - this.field_146999_f) / 2;
		int winTop  = (this.field_146295_m - this.field_147000_g) / 2;

		int ypos = 0;

		if (this.slotCount >= 27)
		{
			this.func_73729_b(winLeft, winTop + ypos, 0,  102, 182, 46); ypos += 46;
			// Adds 18 for three rows or 36 otherwise, and the next step adds 18 more for five rows
			// or 36 for six or more.
			this.func_73729_b(winLeft, winTop + ypos, 0,  112, 182, (this.rows == 3)? 18: 36); ypos += (this.rows == 3)? 18: 36;
			if (this.rows > 4)
			{
				this.func_73729_b(winLeft, winTop + ypos, 0,  112, 182, (this.rows == 5)? 18: 36); ypos += (this.rows == 5)? 18: 36;
			}

			int rem = (this.slotCount % 9);
			if (rem != 0)
			{
				// Covers the unused cells of a partly filled last row. With 30 slots, rem is 3, so
				// the patch starts at 64 and is 182-64-10 = 108 wide; its texture row alternates
				// with the parity of the row count.
				int left = (rem == 3)? 64: 118;
				this.func_73729_b(winLeft + left, winTop + ypos - 18, left,  (this.rows % 2 == 0)? 82: 64, 182 - left - 10, 18);
			}

			this.func_73729_b(winLeft, winTop + ypos, 0, 148, 182, 10); // Inv label
		}
		else
		{
			// Under 27 slots the frame is narrower: a 10-wide left border at colOffset, a middle
			// strip columns*18 wide taken around the texture's center, then a right border. With 4
			// columns, half is 18, so the middle starts at u 46 and is 72 wide.
			int left = this.colOffset;
			this.func_73729_b(winLeft + left, winTop, 0,  102, 10, 46);
			this.func_73729_b(winLeft + left, winTop + 46, 0,  112, 10, 18);
			this.func_73729_b(winLeft + left, winTop + 64, 0,  148, 10, 10);
			left += 10;
			int half = ((this.columns / 2) - 1) * 18;
			this.func_73729_b(winLeft + left, winTop, 64 - half, 102, this.columns * 18, 46); // Middle
			this.func_73729_b(winLeft + left, winTop + 46, 64 - half, 112, this.columns * 18, 18);
			this.func_73729_b(winLeft + left, winTop + 64, 64 - half, 148, this.columns * 18, 10);
			left += this.columns * 18;
			this.func_73729_b(winLeft + left, winTop, 172, 102, 10, 46);
			this.func_73729_b(winLeft + left, winTop + 46, 172, 112, 10, 18);
			this.func_73729_b(winLeft + left, winTop + 64, 172, 148, 10, 10);

			ypos+=64; // 46 + 18
		}

		ypos += 10; // Inv label

		this.func_73729_b(winLeft, winTop + ypos, 0, 158, 182, 98); // Player Inv
		GuiFunctions.exitDrawTextureStateWithBlend();
	}

	@Override
	protected void func_146977_a(Slot slot)
	{
		// Only slots whose func_111238_b returns true are drawn or hit-tested, so hidden slots
		// stay invisible and cannot be clicked.
		if (slot.func_111238_b()) super.func_146977_a(slot);
	}

	@Override
	protected boolean func_146981_a(Slot slot, int mouseX, int mouseY)
	{
		return slot.func_111238_b() && super.func_146981_a(slot, mouseX, mouseY);
	}

	@Override
	protected void func_184098_a(Slot slot, int slotId, int clickedButton, ClickType clickType)
	{
		if (slot != null && slot.func_75216_d())
		{
			ItemStack stack = slot.func_75211_c();

			if (stack != null && stack.func_77973_b() instanceof ItemEnderBag)
			{
				// Clicks on an ender bag stack whose func_77952_i value exceeds 9 are dropped
				// before the superclass handles them.
				if (stack.func_77952_i() > 9) return;
			}
		}

		super.func_184098_a(slot, slotId, clickedButton, clickType);
	}
}
