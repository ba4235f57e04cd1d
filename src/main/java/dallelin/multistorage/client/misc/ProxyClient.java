/*
 * Client-side proxy that adds client-only work on top of the common proxy: it registers client
 * event and config-GUI handlers, hands rendering setup to RenderRegistry, loads animation state
 * machines through Forge's model loader, and builds GUI screens by ID. Stacking storage screens
 * (IDs 1 to 4) are built on the container that getServerGuiElement returns, so both sides use the
 * same container type.
 */
package dallelin.multistorage.client.misc;

import com.google.common.collect.ImmutableMap;

import java.io.File;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.animation.ITimeValue;
import net.minecraftforge.common.model.animation.IAnimationStateMachine;

import dallelin.multistorage.Values;
import dallelin.multistorage.client.gui.GuiChameleon;
import dallelin.multistorage.client.gui.GuiCorer;
import dallelin.multistorage.client.gui.GuiEnderLink;
import dallelin.multistorage.client.gui.GuiEnderPocket;
import dallelin.multistorage.client.gui.GuiJunkbox;
import dallelin.multistorage.client.gui.GuiStacking;
import dallelin.multistorage.client.gui.GuiVault;
import dallelin.multistorage.client.renderer.RenderRegistry;
import dallelin.multistorage.common.enderlink.ChestHelper;
import dallelin.multistorage.common.inventory.ContainerChameleon;
import dallelin.multistorage.common.inventory.ContainerStacking;
import dallelin.multistorage.common.misc.ProxyCommon;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;
import dallelin.multistorage.common.tileentity.TileEntityVaultDoor;

public class ProxyClient extends ProxyCommon
{
	@Override
	public void setupConfig(File file)
	{
		// The base config setup runs first; only then is the config GUI handler added to the Forge
		// event bus.
		super.setupConfig(file);
		MinecraftForge.EVENT_BUS.register(ConfigGUIHandler.INSTANCE);
	}

	@Override
	public void renderingPreInt()
	{
		RenderRegistry.renderingPreInt();
	}

	@Override
	public void renderingInt()
	{
		RenderRegistry.renderingInt();
	}

	@Override
	public void registerEventHandlers()
	{
		// The client handler goes on the bus before the handlers that the superclass registers.
		MinecraftForge.EVENT_BUS.register(new EventHandlerClient());
		super.registerEventHandlers();
	}

	@Override
	public IAnimationStateMachine load(ResourceLocation location, ImmutableMap<String, ITimeValue> parameters)
	{
		return ModelLoaderRegistry.loadASM(location, parameters);
	}

	@Override
	public String getSaveDir(World world, String minecraftDir)
	{
		// When the world flag is set the result is minecraftDir + "/temp"; otherwise it is a
		// folder under saves, named from the world. For example, minecraftDir "mc" and folder
		// "World1" give "mc/saves/World1".
		return world.field_72995_K ? minecraftDir + "/temp" : minecraftDir + "/saves/" + world.func_72860_G().func_75765_b().getName();
	}

	@Override
	public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z)
	{
		BlockPos pos = new BlockPos(x, y, z);
		// Each case below casts this tile to a fixed type, so the ID must match the kind of tile
		// at x, y, z.
		TileEntity tile = world.func_175625_s(pos);

		switch (ID)
		{
			case 0:
				return new GuiVault(player, (TileEntityVaultDoor) tile);
			case 1:
			case 2:
			case 3:
			case 4:
				// IDs 1 to 4 share one path: the server container is built, and only a
				// ContainerStacking is wrapped in a GuiStacking; any other result gives null. The
				// flag is true when the tile's block is blockCloudStorage.
				Object chest = this.getServerGuiElement(ID, player, world, x, y, z);
				return (chest instanceof ContainerStacking) ? new GuiStacking((ContainerStacking) chest, tile.func_145838_q() == Values.blockCloudStorage) : null;
			case 5:
				return new GuiChameleon(new ContainerChameleon(player, (TileEntityChameleon) tile), (TileEntityChameleon) tile);
			case 6:
				// The ender pocket screen needs only the player; the tile is ignored.
				return new GuiEnderPocket(player);
			case 7:
				return new GuiEnderLink(player, (TileEntityEnderLink) tile, ((TileEntityEnderLink) tile).getOwnerName());
			case 8:
				// The chest and its owner come from ChestHelper for this player, not from the tile
				// at x, y, z.
				return new GuiEnderLink(player, ChestHelper.getWantedChest(player), ChestHelper.getWantedChestOwner(player));
			case 9:
				return new GuiJunkbox(player, (TileEntityJunkbox) tile, tile.func_145838_q() == Values.blockCloudStorage);
			case 10:
				return new GuiCorer(player.field_71071_by, (TileEntityVaultCorer) tile);
		}

		// Any ID outside 0 to 10 yields null.
		return null;
	}
}
