/*
 * Boots the mod once and checks what it registered: the registry entries in the mod's namespace, a
 * screen for each menu type, the creative tab, the client and server config specs, the packet
 * types on the mod's channel, the game-bus handlers and the probe provider. Lists are compared
 * with assertEquals, so registration order is checked as well as content.
 */
package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import mcjty.theoneprobe.TheOneProbe;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import dallelin.core.common.network.PacketPipeline;

/**
 * The start: the launcher's loader call boots the mod, which registers its content, config,
 * network, screens, game-bus handlers and probe provider.
 */
class StartTest
{
	/**
	 * Blocks and block entity types are expected under the same six names in the same order.
	 */
	private static final List<String> BLOCKS = List.of("assembler", "chameleon", "junkbox", "queue", "stacking", "visualizer");

	private static List<String> ids(ForgeRegistry<?> registry)
	{
		// Only the multistorage namespace is kept, so vanilla and other mods' entries never count;
		// the paths keep the registry's iteration order.
		return registry.getEntries().stream().map(e -> e.getKey()).filter(id -> id.m_135827_().equals("multistorage")).map(ResourceLocation::m_135815_).toList();
	}

	@Test
	void bootRegistersContentConfigNetworkHandlersAndProbeProvider()
	{
		TestHost.start();

		assertEquals(BLOCKS, ids(ForgeRegistries.BLOCKS));
		assertEquals(BLOCKS, ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
		// The six block items come first, in block order, and the upgrades and the wrench follow.
		assertEquals(List.of("assembler", "chameleon", "junkbox", "queue", "stacking", "visualizer", "upgrade1", "upgrade2", "upgrade3", "wrench"), ids(ForgeRegistries.ITEMS));
		// The visualizer is the one block with no menu type.
		assertEquals(List.of("assembler", "chameleon", "junkbox", "queue", "stacking"), ids(ForgeRegistries.MENU_TYPES));
		assertEquals(List.of("bundle"), ids(ForgeRegistries.ENTITY_TYPES));
		// The registry returns the very object that the roster holds.
		assertSame(Roster.Blocks.STACKING.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("multistorage", "stacking")));

		// Every menu type gets its screen at client setup.
		ForgeRegistries.MENU_TYPES.getValues().forEach(type -> assertNotNull(MenuScreens.bound().get(type)));

		// The creative tab lists every item of the item register, with the stacking chest as icon.
		CreativeModeTab tab = Main.creativeTabs().getValue(new ResourceLocation("multistorage", "default"));
		// The tab's items, mapped to their paths, must equal the item register's list exactly,
		// order included.
		assertEquals(ids(ForgeRegistries.ITEMS), tab.getDisplayItems().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList());
		assertSame(Roster.Items.STACKING.get(), tab.getIcon().m_41720_());

		List<ModConfig> configs = ModLoadingContext.get().getConfigs();
		// The client config must come first, because the next two lines read the specs at indexes
		// 0 and 1.
		assertEquals(List.of("CLIENT multistorage-client.toml", "SERVER multistorage.toml"), configs.stream().map(c -> c.getType() + " " + c.getFileName()).toList());
		// The key set is copied to a list, so the client options are checked in declaration order.
		assertEquals(List.of("number_suffix", "gui_style.assembler", "gui_style.chameleon", "gui_style.junkbox", "gui_style.queue", "gui_style.stacking"), List.copyOf(configs.get(0).getSpec().getValues().keySet()));
		assertTrue(configs.get(1).getSpec().getValues().isEmpty());

		// Only types in the mod's own package are kept, so other packet types on the same channel
		// are ignored; the four must appear in registration order.
		assertEquals(List.of("PacketChameleon", "PacketQueueChestOrder", "PacketQueueChestSync", "PacketVisualizer"), PacketPipeline.getChannels().get("multistorage").getPacketTypes().stream().filter(type -> type.getName().startsWith("dallelin.multistorage")).map(Class::getSimpleName).toList());
		// The handler classes are checked in registration order.
		assertEquals(List.of("EventHandlerClient", "LinkOverlay", "EventHandler"), MinecraftForge.EVENT_BUS.getRegistered().stream().map(handler -> handler.getClass().getSimpleName()).toList());
		assertTrue(TheOneProbe.INSTANCE.getProviders().stream().anyMatch(provider -> provider.getID().equals(new ResourceLocation("multistorage", "default"))));
	}
}
