// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu actions, run at once on the player's server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode
{
	private final Minecraft minecraft;

	public MultiPlayerGameMode(Minecraft minecraft)
	{
		this.minecraft = minecraft;
	}

	/** A slot click: runs it on the player's open server menu, then syncs that menu to its mirror. */
	public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player)
	{
		AbstractContainerMenu menu = player.f_36096_;

		if (menu == null || menu.f_38840_ != containerId)
			return;

		menu.m_150399_(slotId, button, clickType, player);
		menu.m_38946_();
	}

	/** A menu button click: runs the server menu's button handler, then syncs that menu to its mirror. */
	public void m_105208_(int containerId, int buttonId)
	{
		Player player = this.minecraft.f_91074_;
		AbstractContainerMenu menu = player == null ? null : player.f_36096_;

		if (menu == null || menu.f_38840_ != containerId)
			return;

		if (menu.m_6366_(player, buttonId))
			menu.m_38946_();
	}
}
