// Stand-in for Minecraft's Main: the launcher; loads one mod the way Forge does, fires its lifecycle and prints what it registered.
package net.minecraft.client.main;

import java.io.PrintStream;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.IProbeInfoProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.model.geometry.GeometryLoaderManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import dallelin.core.common.network.PacketPipeline;

/**
 * Unlike Minecraft's Main, which parses launcher options and starts the game client, this stub
 * takes exactly one argument, a mod class name, and exits with status 2 otherwise. Its load boots
 * that one mod once per JVM by posting the registry, common setup, client setup and
 * InterModEnqueue events on the mod bus itself, and it keeps either the instance or the first
 * failure for later calls. Its print then lists the registry entries, menus and creative tabs in
 * the mod's namespace, along with every config, packet channel, game bus handler, renderer and
 * colour handler found.
 */
public class Main
{
	private static Object mod;
	private static String modId;
	private static RuntimeException failure;

	/**
	 * Loads the mod named by the first argument and prints what it registered.
	 */
	public static void main(String[] args)
	{
		if (args.length != 1)
		{
			System.err.println("Usage: Main <mod class>");
			System.exit(2);
		}

		load(args[0]);
		print(System.out);
	}

	/**
	 * Boots the mod once per JVM: constructs its @Mod class in the loading context, fires the
	 * registry events (blocks first), common setup, client setup with its queued work, model
	 * loading, InterModEnqueue, and hands the messages sent to The One Probe over to it. Later calls
	 * return the same instance.
	 */
	public static synchronized Object load(String modClassName)
	{
		if (failure != null) throw failure;
		if (mod != null)
		{
			if (!mod.getClass().getName().equals(modClassName)) throw new IllegalStateException("Already loaded " + mod.getClass().getName());
			return mod;
		}

		try
		{
			Class<?> modClass = Class.forName(modClassName);
			Mod annotation = modClass.getAnnotation(Mod.class);
			if (annotation == null) throw new IllegalArgumentException(modClassName + " has no @Mod annotation");

			// The game's own content is registered before any mod loads.
			Class.forName(Blocks.class.getName(), true, Main.class.getClassLoader());

			modId = annotation.value();
			ModList.get().setLoaded(modId);
			// The One Probe's stand-in ships in stubs/, so the host runs with that mod present.
			ModList.get().setLoaded(TheOneProbe.MODID);

			Object instance = modClass.getConstructor().newInstance();
			EventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

			for (ForgeRegistry<?> registry : registries())
				modBus.post(new RegisterEvent(registry));

			modBus.post(new FMLCommonSetupEvent());

			FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
			modBus.post(clientSetup);
			clientSetup.runWork();
			GeometryLoaderManager.init(modId);

			modBus.post(new InterModEnqueueEvent());
			if (ModList.get().isLoaded(TheOneProbe.MODID)) TheOneProbe.processIMC();

			mod = instance;
			return mod;
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			failure = new IllegalStateException("Loading " + modClassName + " failed", e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
			throw failure;
		}
	}

	/**
	 * The registries in the order their events fire: blocks before block entity types and items.
	 */
	private static List<ForgeRegistry<?>> registries()
	{
		return List.of(ForgeRegistries.BLOCKS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.ITEMS, ForgeRegistries.MENU_TYPES, ForgeRegistries.ENTITY_TYPES, creativeTabs());
	}

	public static ForgeRegistry<CreativeModeTab> creativeTabs()
	{
		return ForgeRegistry.byName(Registries.f_279569_.m_135782_().toString());
	}

	private static void print(PrintStream out)
	{
		out.println("Loaded mod " + modId + " (" + mod.getClass().getName() + ")");
		out.println("Blocks: " + ids(ForgeRegistries.BLOCKS));
		out.println("Block entity types: " + ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
		out.println("Items: " + ids(ForgeRegistries.ITEMS));
		out.println("Entity types: " + ids(ForgeRegistries.ENTITY_TYPES));

		List<String> menus = new ArrayList<>();
		for (Map.Entry<ResourceLocation, MenuType<?>> menu : ForgeRegistries.MENU_TYPES.getEntries())
			if (menu.getKey().m_135827_().equals(modId)) menus.add(menu.getKey() + " -> " + screenOf(MenuScreens.bound().get(menu.getValue())));
		out.println("Menu types and their screens: " + menus);

		for (Map.Entry<ResourceLocation, CreativeModeTab> tab : creativeTabs().getEntries())
			if (tab.getKey().m_135827_().equals(modId)) out.println("Creative tab " + tab.getKey() + " (" + tab.getValue().getTitle().getString() + "): " + tab.getValue().getDisplayItems().stream().map(stack -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))).toList());

		for (ModConfig config : ModLoadingContext.get().getConfigs())
			out.println("Config " + config.getType() + " " + config.getFileName() + ": " + config.getSpec().getValues().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().get()).toList());

		PacketPipeline.getChannels().forEach((name, channel) -> out.println("Packets on channel " + name + " v" + channel.getVersion() + ": " + channel.getPacketTypes().stream().map(Class::getSimpleName).toList()));

		out.println("Game bus handlers: " + MinecraftForge.EVENT_BUS.getRegistered().stream().map(handler -> handler.getClass().getSimpleName()).toList());
		out.println("Block entity renderers: " + names(BlockEntityRenderers.getProviders().keySet(), ForgeRegistries.BLOCK_ENTITY_TYPES::getKey));
		out.println("Geometry loaders: " + GeometryLoaderManager.getLoaders().keySet());
		out.println("Block colour handlers: " + names(Minecraft.m_91087_().m_91298_().getHandlers().keySet(), ForgeRegistries.BLOCKS::getKey));
		out.println("Item colour handlers: " + names(Minecraft.m_91087_().getItemColors().getHandlers().keySet(), ForgeRegistries.ITEMS::getKey));

		if (ModList.get().isLoaded(TheOneProbe.MODID))
		{
			List<String> providers = new ArrayList<>();
			for (IProbeInfoProvider provider : TheOneProbe.INSTANCE.getProviders())
				if (provider.getID().m_135827_().equals(modId)) providers.add(provider.getID() + " (" + provider.getClass().getName() + ")");
			out.println("The One Probe providers: " + providers);
		}
	}

	private static List<ResourceLocation> ids(ForgeRegistry<?> registry)
	{
		return registry.getEntries().stream().map(Map.Entry::getKey).filter(id -> id.m_135827_().equals(modId)).toList();
	}

	private static <T> List<String> names(Collection<? extends T> values, Function<T, ResourceLocation> key)
	{
		return values.stream().map(value -> String.valueOf(key.apply(value))).collect(Collectors.toList());
	}

	/**
	 * Names the screen a factory makes, read from the lambda's serialized form when it has one.
	 */
	private static String screenOf(Object factory)
	{
		if (factory == null) return "none";

		try
		{
			Method writeReplace = factory.getClass().getDeclaredMethod("writeReplace");
			writeReplace.setAccessible(true);
			String type = ((SerializedLambda) writeReplace.invoke(factory)).getInstantiatedMethodType();
			String screen = type.substring(type.lastIndexOf(')') + 2, type.length() - 1);
			return screen.substring(screen.lastIndexOf('/') + 1);
		}
		catch (ReflectiveOperationException e)
		{
			return "bound";
		}
	}
}
