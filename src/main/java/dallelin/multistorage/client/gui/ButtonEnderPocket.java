/*
 * Draws a square bag icon button, swapping its base image when the mouse is over it and laying a
 * fixed pocket image on top. A static flag shared by every instance turns off both the drawing and
 * the superclass click check at once.
 */
package dallelin.multistorage.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ButtonEnderPocket extends GuiButton
{
    /**
     * Index 0 is drawn when the mouse is outside the button and 1 when it is inside, and 2 is
     * drawn over either of them.
     */
    private ResourceLocation[] icons = new ResourceLocation[3];
    /**
     * Static, so setting it hides and deactivates all instances together rather than one button.
     */
    public static boolean disabled = false;

    public ButtonEnderPocket(int id, int posX, int posY, int size)
    {
        // Size is passed for both dimensions, so the button is always square and carries no text.
        super(id, posX, posY, size, size, "");
        icons[0] = new ResourceLocation("multistorage:textures/items/enderbag_closed.png");
        icons[1] = new ResourceLocation("multistorage:textures/items/enderbag_open.png");
        icons[2] = new ResourceLocation("multistorage:textures/items/enderbag_pocketicon.png");
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
    {
        if (!ButtonEnderPocket.disabled)
        {
            // Edges are inclusive, so a 16-wide button at x 10 counts mouseX 10 through 26 as
            // hovering.
            boolean hover = mouseX >= field_146128_h && mouseX <= field_146128_h + field_146120_f && mouseY >= field_146129_i && mouseY <= field_146129_i + field_146121_g;
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            GlStateManager.func_179147_l();
            GlStateManager.func_179120_a(770, 771, 1, 0);
            GlStateManager.func_179112_b(770, 771);
            // The base layer goes first and the overlay second in the same rectangle, so the
            // overlay ends up on top.
            mc.func_110434_K().func_110577_a(icons[hover? 1:0]);
            drawTexture(field_146128_h, field_146129_i, field_146120_f, field_146121_g);
            mc.func_110434_K().func_110577_a(icons[2]);
            drawTexture(field_146128_h, field_146129_i, field_146120_f, field_146121_g);
        }
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
    {
        return !ButtonEnderPocket.disabled && super.func_146116_c(mc, mouseX, mouseY);
    }

    /**
     * Stretches the whole bound texture over the rectangle: the four corners get texture
     * coordinates from 0 to 1, listed bottom-left, bottom-right, top-right, top-left, all at depth
     * field_73735_i. The caller must bind the texture first.
     */
    public void drawTexture(int x, int y, int w, int h)
    {
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        Tessellator tessellator = Tessellator.func_178181_a();
        VertexBuffer renderer = tessellator.func_178180_c();
        renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        renderer.func_181662_b((double)(x    ), (double)(y + h), (double)this.field_73735_i).func_187315_a((double)(0), (double)(1)).func_181675_d();
        renderer.func_181662_b((double)(x + w), (double)(y + h), (double)this.field_73735_i).func_187315_a((double)(1), (double)(1)).func_181675_d();
        renderer.func_181662_b((double)(x + w), (double)(y    ), (double)this.field_73735_i).func_187315_a((double)(1), (double)(0)).func_181675_d();
        renderer.func_181662_b((double)(x    ), (double)(y    ), (double)this.field_73735_i).func_187315_a((double)(0), (double)(0)).func_181675_d();
        tessellator.func_78381_a();
    }
}
