// Stand-in for Forge's ForgeCapabilities: the capabilities the mod offers and asks for.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities
{
	public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");
}
