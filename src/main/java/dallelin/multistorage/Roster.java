/*
 * Declares each block, block entity type, item, menu type and entity type of the mod as a deferred
 * register entry, and attaches the registers to the mod bus through setup. Each entry is a
 * supplier that Forge calls during its registry events. Suppliers can therefore call get() on
 * blocks, because blocks are registered before items, block entity types and menus. Menu factories
 * rebuild the client copy of a container from a block position sent when the server opens it.
 * registerScreenFactories later pairs each menu type with its screen on the client.
 */
package dallelin.multistorage;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dallelin.core.common.item.ItemWrench;
import dallelin.multistorage.client.gui.GuiAssembler;
import dallelin.multistorage.client.gui.GuiChameleon;
import dallelin.multistorage.client.gui.GuiJunkbox;
import dallelin.multistorage.client.gui.GuiQueue;
import dallelin.multistorage.client.gui.GuiStacking;
import dallelin.multistorage.common.block.BlockAssembler;
import dallelin.multistorage.common.block.BlockChameleon;
import dallelin.multistorage.common.block.BlockJunkbox;
import dallelin.multistorage.common.block.BlockQueue;
import dallelin.multistorage.common.block.BlockStacking;
import dallelin.multistorage.common.block.BlockVisualizer;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.entity.EntityMultiStackBundle;
import dallelin.multistorage.common.inventory.ContainerAssembler;
import dallelin.multistorage.common.inventory.ContainerChameleon;
import dallelin.multistorage.common.inventory.ContainerJunkbox;
import dallelin.multistorage.common.inventory.ContainerQueue;
import dallelin.multistorage.common.inventory.ContainerStacking;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.item.ItemBlockStorageTextured;
import dallelin.multistorage.common.item.ItemBlockTextured;
import dallelin.multistorage.common.item.ItemUpgrade;
import dallelin.multistorage.common.tileentity.TileEntityAssembler;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;
import dallelin.multistorage.common.tileentity.TileEntityQueue;
import dallelin.multistorage.common.tileentity.TileEntityStackingChest;
import dallelin.multistorage.common.tileentity.TileEntityVisualizer;

public class Roster
{
	/**
	 * Called once from the mod constructor. A new register group needs a line here too; otherwise
	 * its entries are declared but never reach the game registries.
	 */
	static void setup(IEventBus eventBus)
	{
		Blocks.REGISTRY.register(eventBus);
		Tiles.REGISTRY.register(eventBus);
		Items.REGISTRY.register(eventBus);
		Containers.REGISTRY.register(eventBus);
		Entities.REGISTRY.register(eventBus);
		CreativeTabs.init(eventBus);
	}

	static void process()
	{

	}

	/**
	 * Register names become ids under the mod id, for example multistorage:assembler. The same
	 * path strings recur in Tiles, Items and Containers, which is allowed because each register
	 * targets a different registry.
	 */
	public static class Blocks
	{
		private static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, MultiStorage.MOD_ID);

		public static final RegistryObject<Block> ASSEMBLER = REGISTRY.register("assembler", BlockAssembler::new);
		public static final RegistryObject<Block> CHAMELEON = REGISTRY.register("chameleon", BlockChameleon::new);
		public static final RegistryObject<Block> JUNKBOX = REGISTRY.register("junkbox", BlockJunkbox::new);
		public static final RegistryObject<Block> QUEUE = REGISTRY.register("queue", BlockQueue::new);
		public static final RegistryObject<Block> STACKING = REGISTRY.register("stacking", BlockStacking::new);
		public static final RegistryObject<Block> VISUALIZER = REGISTRY.register("visualizer", BlockVisualizer::new);
	}

	public static class Tiles
	{
		private static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MultiStorage.MOD_ID);

		/**
		 * Each type accepts a single block, its own block from Blocks, and gets the constructor
		 * used to create its block entity. The get() inside the supplier relies on blocks being
		 * registered first.
		 */
		public static final RegistryObject<BlockEntityType<TileEntityAssembler>> ASSEMBLER = REGISTRY.register("assembler", () -> BlockEntityType.Builder.m_155273_(TileEntityAssembler::new, Blocks.ASSEMBLER.get()).m_58966_(null));
		public static final RegistryObject<BlockEntityType<TileEntityChameleon>> CHAMELEON = REGISTRY.register("chameleon", () -> BlockEntityType.Builder.m_155273_(TileEntityChameleon::new, Blocks.CHAMELEON.get()).m_58966_(null));
		public static final RegistryObject<BlockEntityType<TileEntityJunkbox>> JUNKBOX = REGISTRY.register("junkbox", () -> BlockEntityType.Builder.m_155273_(TileEntityJunkbox::new, Blocks.JUNKBOX.get()).m_58966_(null));
		public static final RegistryObject<BlockEntityType<TileEntityQueue>> QUEUE = REGISTRY.register("queue", () -> BlockEntityType.Builder.m_155273_(TileEntityQueue::new, Blocks.QUEUE.get()).m_58966_(null));
		public static final RegistryObject<BlockEntityType<TileEntityStackingChest>> STACKING = REGISTRY.register("stacking", () -> BlockEntityType.Builder.m_155273_(TileEntityStackingChest::new, Blocks.STACKING.get()).m_58966_(null));
		public static final RegistryObject<BlockEntityType<TileEntityVisualizer>> VISUALIZER = REGISTRY.register("visualizer", () -> BlockEntityType.Builder.m_155273_(TileEntityVisualizer::new, Blocks.VISUALIZER.get()).m_58966_(null));
	}

	public static class Items
	{
		/**
		 * Unlike the other registers this one is package-visible, because CreativeTabs reads its
		 * entries to fill the tab.
		 */
		static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, MultiStorage.MOD_ID);

		/**
		 * Each block item wraps the block of the same name. Only the assembler uses the plain
		 * BlockItem; the storage blocks use the storage item classes and the visualizer a textured
		 * one.
		 */
		public static final RegistryObject<BlockItem> ASSEMBLER = REGISTRY.register("assembler", () -> new BlockItem(Blocks.ASSEMBLER.get(), stackable()));
		public static final RegistryObject<BlockItem> CHAMELEON = REGISTRY.register("chameleon", () -> new ItemBlockStorage(Blocks.CHAMELEON.get(), stackable()));
		public static final RegistryObject<BlockItem> JUNKBOX = REGISTRY.register("junkbox", () -> new ItemBlockStorageTextured(Blocks.JUNKBOX.get(), stackable()));
		public static final RegistryObject<BlockItem> QUEUE = REGISTRY.register("queue", () -> new ItemBlockStorageTextured(Blocks.QUEUE.get(), stackable()));
		public static final RegistryObject<BlockItem> STACKING = REGISTRY.register("stacking", () -> new ItemBlockStorageTextured(Blocks.STACKING.get(), stackable()));
		public static final RegistryObject<BlockItem> VISUALIZER = REGISTRY.register("visualizer", () -> new ItemBlockTextured(Blocks.VISUALIZER.get(), stackable()));

		/**
		 * The three upgrades share ItemUpgrade and differ only in the storage level they carry.
		 */
		public static final RegistryObject<Item> UPGRADE1 = REGISTRY.register("upgrade1", () -> new ItemUpgrade(stackable(), EnumStorageLevel.UPGRADE1));
		public static final RegistryObject<Item> UPGRADE2 = REGISTRY.register("upgrade2", () -> new ItemUpgrade(stackable(), EnumStorageLevel.UPGRADE2));
		public static final RegistryObject<Item> UPGRADE3 = REGISTRY.register("upgrade3", () -> new ItemUpgrade(stackable(), EnumStorageLevel.UPGRADE3));

		/**
		 * Only the wrench is built on singleton properties; its tooltip text comes from the given
		 * translation key.
		 */
		public static final RegistryObject<Item> WRENCH = REGISTRY.register("wrench", () -> new ItemWrench(singleton()).tooltip("info.multistorage.wrench.tooltip", null));

		/**
		 * Each call returns a fresh Properties object, so a setting applied for one item, such as
		 * singleton's value of 1, never leaks into another.
		 */
		private static Item.Properties stackable() { return new Item.Properties(); }
		private static Item.Properties singleton() { return stackable().m_41487_(1); }
	}

	public static class Containers
	{
		private static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MultiStorage.MOD_ID);

		/**
		 * Runs on the client when the server opens the menu. The extra data starts with the block
		 * position, which is resolved against the opening player's level. If no block entity of
		 * the expected type is there, for example because the block was broken before the packet
		 * arrived, the factory returns null instead of a container.
		 */
		public static final RegistryObject<MenuType<ContainerAssembler>> ASSEMBLER = REGISTRY.register("assembler", () -> IForgeMenuType.create((windowId, invPlayer, data) ->
		{
			BlockPos pos = data.m_130135_();
			Level world = invPlayer.f_35978_.m_9236_();
			BlockEntity tile = world.m_7702_(pos);
			return tile instanceof TileEntityAssembler ? new ContainerAssembler(windowId, invPlayer, (TileEntityAssembler) tile) : null;
		}));

		public static final RegistryObject<MenuType<ContainerChameleon>> CHAMELEON = REGISTRY.register("chameleon", () -> IForgeMenuType.create((windowId, invPlayer, data) ->
		{
			BlockPos pos = data.m_130135_();
			Level world = invPlayer.f_35978_.m_9236_();
			BlockEntity tile = world.m_7702_(pos);
			return tile instanceof TileEntityChameleon ? new ContainerChameleon(windowId, invPlayer, (TileEntityChameleon) tile) : null;
		}));

		public static final RegistryObject<MenuType<ContainerJunkbox>> JUNKBOX = REGISTRY.register("junkbox", () -> IForgeMenuType.create((windowId, invPlayer, data) ->
		{
			BlockPos pos = data.m_130135_();
			Level world = invPlayer.f_35978_.m_9236_();
			BlockEntity tile = world.m_7702_(pos);
			// The junkbox packet carries a boolean after the position. Whatever opens this menu on
			// the server must write the position and then the boolean, in that order, or the
			// client reads the wrong bytes.
			return tile instanceof TileEntityJunkbox ? new ContainerJunkbox(windowId, invPlayer, (TileEntityJunkbox) tile, data.readBoolean()) : null;
		}));

		public static final RegistryObject<MenuType<ContainerQueue>> QUEUE = REGISTRY.register("queue", () -> IForgeMenuType.create((windowId, invPlayer, data) ->
		{
			BlockPos pos = data.m_130135_();
			Level world = invPlayer.f_35978_.m_9236_();
			BlockEntity tile = world.m_7702_(pos);
			return tile instanceof TileEntityQueue ? new ContainerQueue(windowId, invPlayer, (TileEntityQueue) tile) : null;
		}));

		public static final RegistryObject<MenuType<ContainerStacking>> STACKING = REGISTRY.register("stacking", () -> IForgeMenuType.create((windowId, invPlayer, data) ->
		{
			BlockPos pos = data.m_130135_();
			Level world = invPlayer.f_35978_.m_9236_();
			BlockEntity tile = world.m_7702_(pos);
			// The stacking container is given the tile's multi-block inventory rather than the
			// tile itself, so it works on whatever that inventory spans.
			return tile instanceof TileEntityStackingChest ? new ContainerStacking(windowId, invPlayer, ((TileEntityStackingChest) tile).getMultiBlockInventory()) : null;
		}));
	}

	public static class Entities
	{
		private static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MultiStorage.MOD_ID);

		/**
		 * The entity is registered as bundle, but the builder's last call receives the full id
		 * multistorage:bundle. Its size is 0.25 by 0.25 and the Forge tracking range is 6.
		 */
		public static final RegistryObject<EntityType<EntityMultiStackBundle>> MULTI_ITEM = REGISTRY.register("bundle", () -> EntityType.Builder.<EntityMultiStackBundle>m_20704_(EntityMultiStackBundle::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).setTrackingRange(6).m_20717_(20).m_20719_().m_20712_("multistorage:bundle"));
	}

	/**
	 * Each of the five menu types gets its screen constructor; the visualizer has no menu and so
	 * no screen. The get() calls need the menu register filled, which holds because this runs from
	 * client setup, after the registry events.
	 */
	@OnlyIn(Dist.CLIENT)
	static void registerScreenFactories()
	{
		// Runs on the main thread through enqueueWork.
		MenuScreens.m_96206_(Containers.ASSEMBLER.get(), (menu, inventory, title) -> new GuiAssembler(menu, inventory, title));
		MenuScreens.m_96206_(Containers.CHAMELEON.get(), (menu, inventory, title) -> new GuiChameleon(menu, inventory, title));
		MenuScreens.m_96206_(Containers.JUNKBOX.get(), (menu, inventory, title) -> new GuiJunkbox(menu, inventory, title));
		MenuScreens.m_96206_(Containers.QUEUE.get(), (menu, inventory, title) -> new GuiQueue(menu, inventory, title));
		MenuScreens.m_96206_(Containers.STACKING.get(), (menu, inventory, title) -> new GuiStacking(menu, inventory, title));
	}
}
