// Stand-in for Minecraft's ServerPlayer: the one player object (server and client see it); opens menus the Forge way.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player
{
	/** The play driver: the host's use, attack and break actions for this player. */
	public final ServerPlayerGameMode gameMode;
	private int containerCounter;

	public ServerPlayer(ServerLevel level, String name)
	{
		super(level, name);
		this.gameMode = new ServerPlayerGameMode(this);
		level.m_7967_(this);
	}

	/** Forge's form: the position is the extra data the menu type's factory reads. */
	public OptionalInt openMenu(MenuProvider provider, BlockPos pos)
	{ return openMenu(provider, buffer -> buffer.m_130064_(pos)); }

	/**
	 * Forge's form: makes the server menu, writes the extra data, builds the client copy with the
	 * menu type's factory from that data, syncs its data slots and opens the bound screen.
	 */
	public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData)
	{
		if (provider == null) return OptionalInt.empty();
		if (f_36096_ != f_36095_) m_6915_();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
		if (menu == null) return OptionalInt.empty();

		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		// No size check on the extra data; Forge throws when it is empty or over 32600 bytes.
		extraData.accept(buffer);
		f_36096_ = menu;
		MenuType<?> type = menu.m_6772_();
		AbstractContainerMenu clientMenu = type.create(containerCounter, m_150109_(), buffer);
		menu.mirror = clientMenu;
		menu.sendAllDataToRemote();
		if (clientMenu != null) MenuScreens.openScreen(type, clientMenu, m_150109_(), provider.m_5446_());
		return OptionalInt.of(containerCounter);
	}
}
