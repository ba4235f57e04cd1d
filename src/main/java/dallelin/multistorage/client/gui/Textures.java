/*
 * Each constant builds its two sheet locations once, from its own name, and keeps a supplier of
 * its style setting. The setting is read through that supplier only when get is called, not when
 * the enum is set up, so a change of style shows at the next draw with nothing rebuilt.
 */
package dallelin.multistorage.client.gui;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;

import dallelin.multistorage.Configuration;
import dallelin.multistorage.MultiStorage;

/**
 * The GUI sheet of each screen, picked by its gui_style client setting: "textures/gui/<name>.png"
 * for DEFAULT, "textures/gui/<name>_vanilla.png" for VANILLA.
 */
@OnlyIn(Dist.CLIENT)
public enum Textures
{
	ASSEMBLER(() -> Configuration.GUI_STYLE.assembler),
	CHAMELEON(() -> Configuration.GUI_STYLE.chameleon),
	JUNKBOX(() -> Configuration.GUI_STYLE.junkbox),
	QUEUE(() -> Configuration.GUI_STYLE.queue),
	STACKING(() -> Configuration.GUI_STYLE.stacking);

	private final Supplier<ForgeConfigSpec.EnumValue<Configuration.Menu_GUI.STYLE>> style;
	private final ResourceLocation defaultSheet;
	private final ResourceLocation vanillaSheet;

	Textures(Supplier<ForgeConfigSpec.EnumValue<Configuration.Menu_GUI.STYLE>> style)
	{
		// Locale.ROOT keeps the lower-casing the same on every system locale; STACKING gives
		// "textures/gui/stacking.png" and "textures/gui/stacking_vanilla.png".
		String name = name().toLowerCase(Locale.ROOT);
		this.style = style;
		this.defaultSheet = new ResourceLocation(MultiStorage.MOD_ID, "textures/gui/" + name + ".png");
		this.vanillaSheet = new ResourceLocation(MultiStorage.MOD_ID, "textures/gui/" + name + "_vanilla.png");
	}

	/**
	 * The sheet for the screen's current style.
	 */
	public ResourceLocation get()
	{
		// Any style other than VANILLA, DEFAULT included, gets the default sheet.
		return style.get().get() == Configuration.Menu_GUI.STYLE.VANILLA ? vanillaSheet : defaultSheet;
	}
}
