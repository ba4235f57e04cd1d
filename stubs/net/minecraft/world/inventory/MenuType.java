// Stand-in for Minecraft's MenuType: a kind of menu, made on the client side by Forge's factory from the opening data.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu>
{
	private final IContainerFactory<T> factory;

	public MenuType(IContainerFactory<T> factory)
	{
		this.factory = factory;
	}

	/**
	 * Forge's create: builds the client menu from the extra data the server wrote (host side).
	 */
	public T create(int windowId, Inventory inventory, FriendlyByteBuf data)
	{
		return factory.create(windowId, inventory, data);
	}
}
