package dallelin.multistorage.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import dallelin.core.common.IColored;
import dallelin.multistorage.Roster;
import dallelin.multistorage.client.model.ModelChameleon;
import dallelin.multistorage.client.model.ModelJunkbox;
import dallelin.multistorage.client.model.ModelQueue;
import dallelin.multistorage.client.model.ModelStacking;
import dallelin.multistorage.client.model.ModelVisualizer;
import dallelin.multistorage.common.block.BlockTexturedBase;

/**
 * Client render registration: the geometry loaders of the mod's models, the block entity
 * renderers and the tint handlers of the textured blocks.
 */
@OnlyIn(Dist.CLIENT)
public class RenderRegistry
{
	/**
	 * Textured blocks add themselves here when constructed; setupLater gives each a block and an
	 * item tint handler.
	 */
	public static final List<BlockTexturedBase> COLORIZE = new ArrayList<>();

	/**
	 * Runs during client setup: the geometry loaders are registered when models load, the block
	 * entity renderers now.
	 */
	public static void setupNow()
	{
		// Added to the mod bus here so the listener is in place before models load.
		FMLJavaModLoadingContext.get().getModEventBus().addListener(RenderRegistry::registerGeometryLoaders);

		// Storage blocks with levels show the upgrade preview shell.
		BlockEntityRenderers.m_173590_(Roster.Tiles.CHAMELEON.get(), context -> new RenderUpgradeable<>());
		// The four levelled storage tiles share one renderer type, and each gets a fresh instance
		// per context.
		BlockEntityRenderers.m_173590_(Roster.Tiles.JUNKBOX.get(), context -> new RenderUpgradeable<>());
		BlockEntityRenderers.m_173590_(Roster.Tiles.QUEUE.get(), context -> new RenderUpgradeable<>());
		BlockEntityRenderers.m_173590_(Roster.Tiles.STACKING.get(), context -> new RenderUpgradeable<>());
		BlockEntityRenderers.m_173590_(Roster.Tiles.VISUALIZER.get(), context -> new RenderVisualizer());
	}

	private static void registerGeometryLoaders(ModelEvent.RegisterGeometryLoaders event)
	{
		event.register("chameleon", ModelChameleon.INSTANCE);
		event.register("junkbox", ModelJunkbox.INSTANCE);
		event.register("queue", ModelQueue.INSTANCE);
		event.register("stacking", ModelStacking.INSTANCE);
		event.register("visualizer", ModelVisualizer.INSTANCE);
	}

	/**
	 * Runs on the main thread after client setup: blocks and their items ask IColored for the tint.
	 */
	public static void setupLater()
	{
		// Snapshot of the list: a block added to COLORIZE after this call gets no tint handler.
		BlockTexturedBase[] blocks = COLORIZE.toArray(new BlockTexturedBase[0]);

		// Every block in COLORIZE must implement IColored, or this cast fails. Block tints pass an
		// empty stack.
		Minecraft.m_91087_().m_91298_().m_92589_((state, world, pos, index) -> ((IColored) state.m_60734_()).getColorFor(new IColored.Data(state, world, pos, ItemStack.f_41583_), index), blocks);
		// Registered for the same blocks, so the stack's item is their BlockItem. Item tints have
		// no state, world or position.
		Minecraft.m_91087_().getItemColors().m_92689_((stack, index) -> ((IColored) ((BlockItem) stack.m_41720_()).m_40614_()).getColorFor(new IColored.Data(null, null, null, stack), index), blocks);
	}
}
