// Stand-in for Minecraft's MenuScreens: binds menu types to the screens that show them, and opens them.
package net.minecraft.client.gui.screens;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens
{
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	/** Binds the screen factory to the menu type. */
	public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory)
	{
		// A second binding for a type replaces the first here; Minecraft's MenuScreens throws
		// instead.
		SCREENS.put(type, factory);
	}

	/** The screen factories bound so far, by menu type. */
	public static Map<MenuType<?>, ScreenConstructor<?, ?>> bound()
	{
		return SCREENS;
	}

	/**
	 * Makes the screen bound to the menu's type for the client menu and opens it as Minecraft's
	 * screen; a type with no screen opens nothing. Returns the screen.
	 */
	@SuppressWarnings("unchecked")
	public static Screen openScreen(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title)
	{
		ScreenConstructor<AbstractContainerMenu, ?> factory = (ScreenConstructor<AbstractContainerMenu, ?>)SCREENS.get(type);

		if (factory == null)
			return null;

		Screen screen = factory.m_96214_(menu, inventory, title);
		Minecraft.m_91087_().m_91152_(screen);
		return screen;
	}

	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> extends Serializable
	{
		U m_96214_(T menu, Inventory inventory, Component title);
	}
}
