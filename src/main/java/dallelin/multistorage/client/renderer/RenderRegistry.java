/*
 * Client rendering setup with two static entry points, renderingPreInt and renderingInt, which the
 * proxy calls in the loader's pre-init and init phases. Pre-init puts the single instance on the
 * event bus, adds the OBJ domain, and registers state mappers, item models and tile renderers;
 * init adds colour handlers. The state mappers reduce every chameleon variant to
 * facing=north,static=ignored. Those are exactly the keys that onModelBakeEvent later replaces
 * with ModelChameleon wrappers, so the two must stay in step. The texture-stitch handler adds the
 * concrete fluid texture to the atlas.
 */
package dallelin.multistorage.client.renderer;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.animation.Event;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import dallelin.core.client.ClientFunction;
import dallelin.core.common.item.NameMapper;
import dallelin.core.forgefixes.OBJLoader;
import dallelin.multistorage.Values;
import dallelin.multistorage.client.model.ModelChameleon;
import dallelin.multistorage.common.misc.FluidConcrete;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;
import dallelin.multistorage.common.tileentity.TileEntityStacking;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;

public class RenderRegistry
{
	/**
	 * One instance serves as both the event subscriber and the target of the registration calls.
	 */
	private static RenderRegistry INSTANCE = new RenderRegistry();

	public static void renderingPreInt()
	{
		MinecraftForge.EVENT_BUS.register(INSTANCE);
		// The domain is added before any models are registered, so files such as vaultcorer.obj
		// load through this OBJ loader.
		OBJLoader.INSTANCE.addDomain("multistorage");

		INSTANCE.registerCustomStateMappers();
		INSTANCE.registerItemModels();
		INSTANCE.registerEntityRendering();
		INSTANCE.registerTileEntityRendering();
	}

	public static void renderingInt()
	{
		INSTANCE.registerColorize();
	}

	@SubscribeEvent
	public void onTextureStitchEvent(TextureStitchEvent.Pre event)
	{
		event.getMap().func_174942_a(FluidConcrete.resource);
	}

	@SubscribeEvent
	public void onModelBakeEvent(ModelBakeEvent event)
	{
		// Each block is handled only when its Values field is non-null; the same check is used for
		// the state mappers.
		if (Values.blockCloudStorage != null)
		{
			this.setChameleon(event, new ModelResourceLocation("multistorage:cloud_storage#facing=north,static=ignored,variant=chameleon"));
			this.setChameleon(event, new ModelResourceLocation("multistorage:cloud_storage#facing=north,static=ignored,variant=dense_chameleon"));
		}

		if (Values.blockStoneStorage != null)
		{
			this.setChameleon(event, new ModelResourceLocation("multistorage:stone_storage#facing=north,static=ignored,variant=chameleon"));
			this.setChameleon(event, new ModelResourceLocation("multistorage:stone_storage#facing=north,static=ignored,variant=dense_chameleon"));
		}
	}

	private void setChameleon(ModelBakeEvent event, ModelResourceLocation resource)
	{
		// If the key is absent the registry is left as it is; otherwise the baked model is wrapped
		// and stored back under the same key.
		Object object = event.getModelRegistry().func_82594_a(resource);
		if (object != null)
		{
			IBakedModel base = (IBakedModel) object;
			ModelChameleon model = new ModelChameleon(base);
			event.getModelRegistry().func_82595_a(resource, model);
		}
	}

	private void registerCustomStateMappers()
	{
		if (Values.blockCloudStorage != null)
		{
			StateMapperBase mapper = new StateMapperBase()
			{
				@Override
				protected ModelResourceLocation func_178132_a(IBlockState state)
				{
					// Each regex replaces the text between "static=" or "facing=" and the next '-'
					// or non-word character. For example,
					// "facing=east,static=true,variant=chameleon" becomes
					// "facing=north,static=ignored,variant=chameleon", the key used during baking.
					// A value at the very end of the string has no such character after it, so it
					// is left unchanged.
					String property = func_178131_a(state.func_177228_b());
					if (property.contains("chameleon"))
					{
						property = property.replaceFirst("(?<=static=)(.*?)(?=[-\\W])", "ignored");
						property = property.replaceFirst("(?<=facing=)(.*?)(?=[-\\W])", "north");
					}
					else if (property.contains("junkbox"))
					{
						// Junkbox variants lose only the static value and keep their facing.
						property = property.replaceFirst("(?<=static=)(.*?)(?=[-\\W])", "ignored");
					}

					// The resource location is the registry name of the state's block; the
					// rewritten property string becomes the variant.
					return new ModelResourceLocation(Block.field_149771_c.func_177774_c(state.func_177230_c()), property);
				}
			};

			ModelLoader.setCustomStateMapper(Values.blockCloudStorage, mapper);
		}

		if (Values.blockStoneStorage != null)
		{
			// This is the same mapping, built as a separate mapper for the stone storage block.
			StateMapperBase mapper = new StateMapperBase()
			{
				@Override
				protected ModelResourceLocation func_178132_a(IBlockState state)
				{
					String property = func_178131_a(state.func_177228_b());
					if (property.contains("chameleon"))
					{
						property = property.replaceFirst("(?<=static=)(.*?)(?=[-\\W])", "ignored");
						property = property.replaceFirst("(?<=facing=)(.*?)(?=[-\\W])", "north");
					}
					else if (property.contains("junkbox"))
					{
						property = property.replaceFirst("(?<=static=)(.*?)(?=[-\\W])", "ignored");
					}

					return new ModelResourceLocation(Block.field_149771_c.func_177774_c(state.func_177230_c()), property);
				}
			};

			ModelLoader.setCustomStateMapper(Values.blockStoneStorage, mapper);
		}
	}

	private void registerItemModels()
	{
		this.registerItemModels(Values.blockCloudStorage, "BlockCloudStorage");
		this.registerItemModels(Values.blockStoneStorage, "BlockStoneStorage");
		this.registerItemModels(Values.blockEnderLinkChest, "BlockEnderLinkChest");
		this.registerItemModels(Values.blockVault, "BlockVault");
		this.registerItemModels(Values.itemEnderBag, "ItemEnderBag");
	}

	private void registerItemModels(Block block, String key)
	{
		// A null block is skipped; otherwise its item form is registered under the given key.
		if (block != null) this.registerItemModels(Item.func_150898_a(block), key);
	}

	private void registerItemModels(Item item, String key)
	{
		// Each metadata value stored under the key gets that entry's model resource; an empty map
		// registers nothing.
		if (item != null) for (Map.Entry<Integer, NameMapper.NameData> entry : Values.nameMapper.getAllDataFor(key).entrySet())
			ModelLoader.setCustomModelResourceLocation(item, entry.getKey(), entry.getValue().getResource());
	}

	private void registerEntityRendering()
	{

	}

	private void registerTileEntityRendering()
	{
		// The animation renderers pass the past animation events to the tile's own handleEvents;
		// the time argument is not used.
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityEnderLink.class, new AnimationTESR<TileEntityEnderLink>()
		{
			@Override
			public void handleEvents(TileEntityEnderLink chest, float time, Iterable<Event> pastEvents)
			{
				chest.handleEvents(pastEvents);
			}
		});

		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityStacking.class, new AnimationTESR<TileEntityStacking>()
		{
			@Override
			public void handleEvents(TileEntityStacking chest, float time, Iterable<Event> pastEvents)
			{
				chest.handleEvents(pastEvents);
			}
		});

		// The vault corer uses the custom drill renderer instead of an animation renderer.
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityVaultCorer.class, new RenderCorer());
	}

	private void registerColorize()
	{
		// Runs at init, after the models were registered in pre-init; each block and the ender bag
		// item is given a colour handler through ClientFunction.
		ClientFunction.registerColorize(Values.blockCloudStorage);
		ClientFunction.registerColorize(Values.blockEnderLinkChest);
		ClientFunction.registerColorize(Values.blockStoneStorage);
		ClientFunction.registerColorize(Values.blockVault);
		ClientFunction.registerColorize(Values.itemEnderBag);
	}
}
