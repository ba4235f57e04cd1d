/*
 * Draws a machine window's background from one texture and overlays three vertical gauges whose
 * heights come from the tile's scaled charge, fuel and progress values.
 */
package dallelin.multistorage.client.gui;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.client.GuiFunctions;
import dallelin.multistorage.common.inventory.ContainerCorer;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;

@SideOnly(Side.CLIENT)
public class GuiCorer extends GuiContainer
{
	private static final ResourceLocation corerGuiTextures = new ResourceLocation("multistorage", "textures/gui/corer.png");

	private TileEntityVaultCorer corer;

	public GuiCorer(InventoryPlayer invPlayer, TileEntityVaultCorer tile)
	{
		super(new ContainerCorer(invPlayer, tile));
		this.corer = tile;
		// 182 by 160 matches the two background strips drawn below, which are 62 plus 98 rows
		// tall, and is used to center the window.
		this.field_146999_f = 182;
		this.field_147000_g = 160;
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
		this.field_146297_k.func_110434_K().func_110577_a(corerGuiTextures);
		int winX = (this.field_146294_l - this.field_146999_f) / 2;
		int winY = (this.field_146295_m - this.field_147000_g) / 2;

		GuiFunctions.enterDrawTextureStateWithBlend();
		this.func_73729_b(winX, winY, 0, 96, 182, 62);
		this.func_73729_b(winX, winY + 62, 0, 158, 182, 98);

		int progress = this.corer.getChargeScaled(20);
		// Each gauge fills upward from a fixed bottom edge. With progress 5 of 20 it spans winY+26
		// to winY+31 and reads texture rows from 251, the lower 5 rows of the gauge sprite.
		this.func_73729_b(winX +  52, winY + 31 - progress, 250, 236 + (20 - progress), 6, progress); // Charge
		progress = this.corer.getFuelProgressScaled(18);
		this.func_73729_b(winX +  46, winY + 52 - progress, 232, 238 + (18 - progress), 18, progress); // Fuel
		progress = this.corer.getProgressScaled(36);
		this.func_73729_b(winX + 104, winY + 45 - progress, 246, 200 + (36 - progress), 10, progress); // Progress
		GuiFunctions.exitDrawTextureStateWithBlend();
	}
}
