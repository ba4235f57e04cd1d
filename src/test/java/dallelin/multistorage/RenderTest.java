/*
 * Checks the mod's client-side rendering: client setup registers its geometry loaders, block
 * entity renderers and colour handlers; the junkbox model draws one quad per material; the GUI
 * style setting picks the screen's texture sheet; and the upgrade preview draws a shell model.
 * Each test starts a fresh TestHost, places a junkbox at POS through Clicks.use and then reads
 * models, screens or renderers from the Minecraft instance. The helpers sprites, particle, shell
 * and preview turn a model or renderer into quads or sprite names so that they can be compared as
 * plain lists.
 */
package dallelin.multistorage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.geometry.GeometryLoaderManager;

import dallelin.multistorage.client.gui.GuiJunkbox;
import dallelin.multistorage.client.model.ModelChameleon;
import dallelin.multistorage.client.model.ModelJunkbox;
import dallelin.multistorage.client.model.ModelQueue;
import dallelin.multistorage.client.model.ModelStacking;
import dallelin.multistorage.client.model.ModelVisualizer;
import dallelin.multistorage.client.render.RenderUpgradeable;
import dallelin.multistorage.client.render.RenderVisualizer;
import dallelin.multistorage.common.block.BlockJunkbox;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;

class RenderTest
{
	/**
	 * Every test places its junkbox here and reads its model, tile and renderer back from this one
	 * position.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	/**
	 * The order of the two materials matters, because the model test expects the sprites and the
	 * particle in this same order.
	 */
	private static ItemStack junkbox(Block material1, Block material2)
	{
		return ItemBlockStorageTextured.createStack(Roster.Blocks.JUNKBOX.get(), new ItemStack(material1), new ItemStack(material2), EnumStorageLevel.NORMAL);
	}

	@Test
	void clientSetupRegistersTheLoadersRenderersAndTints()
	{
		// Loaders, renderers and tints are in place as soon as the host has booted, with no other
		// set-up.
		TestHost.start();
		// assertSame checks that the registry holds the loader's single instance itself, not just
		// an equal object.
		assertSame(ModelChameleon.INSTANCE, GeometryLoaderManager.get(new ResourceLocation("multistorage:chameleon")));
		assertSame(ModelJunkbox.INSTANCE, GeometryLoaderManager.get(new ResourceLocation("multistorage:junkbox")));
		assertSame(ModelQueue.INSTANCE, GeometryLoaderManager.get(new ResourceLocation("multistorage:queue")));
		assertSame(ModelStacking.INSTANCE, GeometryLoaderManager.get(new ResourceLocation("multistorage:stacking")));
		assertSame(ModelVisualizer.INSTANCE, GeometryLoaderManager.get(new ResourceLocation("multistorage:visualizer")));

		// Storage blocks with levels get the upgrade preview, the visualizer its labels, the assembler nothing.
		BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
		for (var tile : List.of(Roster.Tiles.CHAMELEON, Roster.Tiles.JUNKBOX, Roster.Tiles.QUEUE, Roster.Tiles.STACKING))
			assertInstanceOf(RenderUpgradeable.class, BlockEntityRenderers.getProviders().get(tile.get()).create(context));
		assertInstanceOf(RenderVisualizer.class, BlockEntityRenderers.getProviders().get(Roster.Tiles.VISUALIZER.get()).create(context));
		// The assembler is checked by key alone, since it has no provider to create.
		assertFalse(BlockEntityRenderers.getProviders().containsKey(Roster.Tiles.ASSEMBLER.get()));

		// Every textured block and its item are tinted by asking the block (IColored).
		for (var block : List.of(Roster.Blocks.CHAMELEON, Roster.Blocks.JUNKBOX, Roster.Blocks.QUEUE, Roster.Blocks.STACKING, Roster.Blocks.VISUALIZER))
		{
			// The block id is the failure message, so a failing run names the block that lacks a
			// handler.
			assertTrue(Minecraft.m_91087_().m_91298_().getHandlers().containsKey(block.get()), block.getId().toString());
			assertTrue(Minecraft.m_91087_().getItemColors().getHandlers().containsKey(block.get().m_5456_()), block.getId().toString());
		}
		// A null level and position are passed, so the tint must come from the state alone; here
		// the stacking block's default state gives plain white at tint index 1.
		assertEquals(0xFFFFFF, Minecraft.m_91087_().m_91298_().m_92577_(Roster.Blocks.STACKING.get().m_49966_(), null, null, 1));
	}

	@Test
	void theJunkboxModelDrawsTheHalvesItsTypeHolds()
	{
		TestHost host = TestHost.start();
		Clicks.use(host, junkbox(Blocks.f_50069_, Blocks.f_49999_), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		// The model is fetched once and asked again after the second half joins, so what it draws
		// has to come from the state and ModelData that sprites reads fresh each time.
		BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(host.level().m_8055_(POS));
		// A lone half gives two quads, one per material in item order, and its second material is
		// the particle.
		assertEquals(List.of("minecraft:block/stone", "minecraft:block/oak_log"), sprites(host, model));
		assertEquals("minecraft:block/oak_log", particle(host, model));

		// The upper half joins: its materials come first, then the lower half's, whose second
		// stays the particle.
		Clicks.use(host, junkbox(Blocks.f_50058_, Blocks.f_50069_), true, POS, Direction.UP);
		// With both halves there are four quads: the new upper half's two materials, then the
		// lower half's two.
		assertEquals(List.of("minecraft:block/glass", "minecraft:block/stone", "minecraft:block/stone", "minecraft:block/oak_log"), sprites(host, model));
		assertEquals("minecraft:block/oak_log", particle(host, model));
	}

	/** The sprites of the model's quads for the block at POS, layer by layer; every part is turned to the block's facing. */
	private static List<String> sprites(TestHost host, BakedModel model)
	{
		BlockState state = host.level().m_8055_(POS);
		ModelData data = host.level().m_7702_(POS).getModelData();
		List<String> names = new ArrayList<>();

		// Every render layer is walked and only the null-side quads are collected, so the names
		// are listed layer by layer in the order the model returns them.
		for (RenderType layer : model.getRenderTypes(state, RandomSource.m_216327_(), data))
			for (BakedQuad quad : model.getQuads(state, null, RandomSource.m_216327_(), data, layer))
			{
				// This check sits in the helper, so each model test also proves that every quad is
				// turned to the block's FACING.
				assertEquals(state.m_61143_(BlockJunkbox.FACING), quad.getDirection());
				names.add(quad.getSprite().getName().toString());
			}

		return names;
	}

	private static String particle(TestHost host, BakedModel model)
	{
		return model.getParticleIcon(host.level().m_7702_(POS).getModelData()).getName().toString();
	}

	@Test
	void theVanillaGuiStyleSwapsTheScreensSheet()
	{
		TestHost host = TestHost.start();
		// The second click, with an empty hand on the placed junkbox, opens its screen, which
		// Clicks.screen then returns.
		Clicks.use(host, junkbox(Blocks.f_50069_, Blocks.f_49999_), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		Clicks.use(host, ItemStack.f_41583_, false, POS, Direction.UP);
		GuiJunkbox screen = Clicks.screen();

		try
		{
			GuiGraphics graphics = new GuiGraphics();
			// Rendering with the mouse at 0,0 and partial tick 0 is enough here, since only the
			// textures used are inspected.
			screen.m_88315_(graphics, 0, 0, 0.0F);
			assertTrue(graphics.textures.contains(new ResourceLocation("multistorage:textures/gui/junkbox.png")));

			// The setting is changed while the screen stays open, so the next render must read the
			// style anew rather than a value cached when the screen opened.
			Configuration.GUI_STYLE.junkbox.set(Configuration.Menu_GUI.STYLE.VANILLA);
			// A new GuiGraphics is made so that textures recorded by the first render cannot
			// satisfy the checks below.
			graphics = new GuiGraphics();
			screen.m_88315_(graphics, 0, 0, 0.0F);
			assertTrue(graphics.textures.contains(new ResourceLocation("multistorage:textures/gui/junkbox_vanilla.png")));
			assertFalse(graphics.textures.contains(new ResourceLocation("multistorage:textures/gui/junkbox.png")));
		}
		finally
		{
			// The configuration is global state, so it is reset in finally; otherwise a failed
			// check would leave the vanilla style in place for later tests.
			Configuration.GUI_STYLE.junkbox.set(Configuration.Menu_GUI.STYLE.DEFAULT);
		}
	}

	@Test
	void theUpgradePreviewShowsTheShellOfTheUpgradeResult()
	{
		TestHost host = TestHost.start();
		Clicks.use(host, junkbox(Blocks.f_50069_, Blocks.f_49999_), false, POS, Direction.UP, 0.5D, 0.0D, 0.5D);
		host.player().m_20260_(true);

		// One level up can be done (the SUCCESS shell); two levels up must wait (the HOLD shell).
		assertEquals(shell(Blocks.f_50205_), preview(host, new ItemStack(Roster.Items.UPGRADE1.get())));
		// The HOLD shell is compared with the model of a different block, so each outcome maps to
		// its own shell.
		assertEquals(shell(Blocks.f_50148_), preview(host, new ItemStack(Roster.Items.UPGRADE2.get())));
		// With an empty hand the renderer draws nothing at all.
		assertEquals(List.of(), preview(host, ItemStack.f_41583_));
	}

	private static List<BakedQuad> shell(Block block)
	{
		// The shell's reference quads are the null-side quads of the block's default-state model.
		return Minecraft.m_91087_().m_91289_().m_110910_(block.m_49966_()).m_213637_(block.m_49966_(), null, RandomSource.m_216327_());
	}

	/** The quads the junkbox's block entity renderer draws while the player holds the stack. */
	@SuppressWarnings("unchecked")
	private static List<BakedQuad> preview(TestHost host, ItemStack held)
	{
		List<BakedQuad> quads = new ArrayList<>();
		// The held stack is set before rendering, because the preview depends on what the player
		// holds in the main hand.
		host.player().m_21008_(InteractionHand.MAIN_HAND, held);
		BlockEntity tile = host.level().m_7702_(POS);
		// A new renderer is created for each call, so no state carries over from one preview to
		// the next.
		var renderer = ((BlockEntityRendererProvider<BlockEntity>) BlockEntityRenderers.getProviders().get(Roster.Tiles.JUNKBOX.get())).create(new BlockEntityRendererProvider.Context());
		// Every render type gets a consumer that writes into the same list, and only putBulkData
		// records quads, so the result is every baked quad drawn in draw order; partial tick,
		// light and overlay are all 0.
		renderer.m_6922_(tile, 0.0F, new PoseStack(), type -> new VertexConsumer()
		{
			@Override
			public void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light, int overlay)
			{
				quads.add(quad);
			}
		}, 0, 0);
		return quads;
	}
}
