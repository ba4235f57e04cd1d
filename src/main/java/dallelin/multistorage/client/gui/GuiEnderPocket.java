/*
 * Shows a three-row container above the player inventory using the standard large chest texture,
 * with both section titles taken from localization. Slot clicks on certain ender bag stacks are
 * swallowed before they reach the superclass.
 */
package dallelin.multistorage.client.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.client.GuiFunctions;
import dallelin.core.client.Localization;
import dallelin.multistorage.common.inventory.ContainerEnderPocket;
import dallelin.multistorage.common.item.ItemEnderBag;

@SideOnly(Side.CLIENT)
public class GuiEnderPocket extends net.minecraft.client.gui.inventory.GuiContainer
{
	private static final ResourceLocation textureGUIChest = new ResourceLocation("textures/gui/container/generic_54.png");

	public GuiEnderPocket(EntityPlayer player)
	{
		super(new ContainerEnderPocket(player));
		this.field_146291_p = false;
		// 168 is used both to center the window vertically and to place the inventory title at
		// 168-96+2 = 74.
		this.field_147000_g = 168;
	}

	protected void func_146979_b(int mouseX, int mouseY)
	{
		this.field_146289_q.func_78276_b(Localization.get("container.enderchest"), 8, 6, 4210752);
		this.field_146289_q.func_78276_b(Localization.get("container.inventory"), 8, this.field_147000_g - 96 + 2, 4210752);
	}

	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
		GuiFunctions.enterDrawTextureStateWithBlend();
		this.field_146297_k.func_110434_K().func_110577_a(textureGUIChest);
		int posX = (this.field_146294_l - this.field_146999_f) / 2;
		int posY = (this.field_146295_m - this.field_147000_g) / 2;
		// The top 71 texture rows give the title and three slot rows, and the player inventory
		// strip from row 126 is stacked right under them, 167 rows in all.
		this.func_73729_b(posX, posY, 0, 0, this.field_146999_f, 71); // Slots
		this.func_73729_b(posX, posY + 71, 0, 126, this.field_146999_f, 96); // Player Inv
		GuiFunctions.exitDrawTextureStateWithBlend();
	}

	@Override
	protected void func_184098_a(Slot slot, int slotId, int clickedButton, ClickType clickType)
	{
		if (slot != null && slot.func_75216_d()) // If valid slot and contains stack...
		{
			ItemStack stack = slot.func_75211_c();

			if (stack.func_77973_b() instanceof ItemEnderBag)
			{
				// Same rule as the ender link screen: a bag stack with a func_77952_i value over 9
				// ignores clicks.
				if (stack.func_77952_i() > 9) return;
			}
		}

		super.func_184098_a(slot, slotId, clickedButton, clickType);
	}
}
