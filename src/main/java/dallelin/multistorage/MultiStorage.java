/*
 * Entry point of the mod: the constructor wires registries, lifecycle listeners and config files
 * onto the mod event bus, and Forge then runs the listeners in its lifecycle order. Common setup
 * calls Roster.process. Client setup registers renderers, screens and the client game-bus
 * handlers. The inter-mod enqueue stage registers the shared game-bus handler, the network channel
 * and the mod integrations.
 */
package dallelin.multistorage;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import dallelin.multistorage.client.misc.EventHandlerClient;
import dallelin.multistorage.client.misc.LinkOverlay;
import dallelin.multistorage.client.render.RenderRegistry;
import dallelin.multistorage.common.misc.EventHandler;
import dallelin.multistorage.common.network.NetworkHandler;
import dallelin.multistorage.modintegration.ModIntegration;

@Mod(MultiStorage.MOD_ID)
public class MultiStorage
{
	public static final String MOD_ID = "multistorage";
	public static MultiStorage INSTANCE;
	public static Logger LOGGER;

	public MultiStorage()
	{
		INSTANCE = this;
		LOGGER = LogUtils.getLogger();
		final IEventBus MOD_EVENT_BUS = FMLJavaModLoadingContext.get().getModEventBus();

		// Deferred registers have to be attached during construction, before the mod bus fires its
		// registry events, or their entries are never registered.
		Roster.setup(MOD_EVENT_BUS);

		MOD_EVENT_BUS.addListener(this::commonSetup);
		// The nested supplier keeps the client-only listener from being referenced on a dedicated
		// server.
		DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> MOD_EVENT_BUS.addListener(this::clientSetup));
		MOD_EVENT_BUS.addListener(this::init);

		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Configuration.SPEC_CLIENT, "multistorage-client.toml");
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Configuration.SPEC_COMMON, "multistorage.toml");
	}

	private void commonSetup(final FMLCommonSetupEvent event)
	{
		Roster.process();
	}

	@OnlyIn(Dist.CLIENT)
	private void clientSetup(final FMLClientSetupEvent event)
	{
		RenderRegistry.setupNow();

		// setupNow runs at once on the setup thread, while enqueued work runs later on the main
		// thread; the screen factories go through the queue.
		event.enqueueWork(RenderRegistry::setupLater);
		event.enqueueWork(Roster::registerScreenFactories);

		MinecraftForge.EVENT_BUS.register(new EventHandlerClient());
		MinecraftForge.EVENT_BUS.register(new LinkOverlay());
	}

	private void init(final InterModEnqueueEvent event)
	{
		MinecraftForge.EVENT_BUS.register(new EventHandler());
		NetworkHandler.initialise(MOD_ID);

		ModIntegration.INSTANCE.init();
	}
}
