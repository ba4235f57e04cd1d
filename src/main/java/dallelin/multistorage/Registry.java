/*
 * Creates and registers the enabled blocks, tile entities, fluid and item, and stores each one in
 * Values for later steps. doRegistration fixes the order: blocks must exist before the tab icon is
 * chosen and before the named stacks are stored, since both of those steps test the Values fields
 * for null. The stacks put into Values.stacks are the ones Recipes later looks up by name, so
 * recipe loading must follow this registration. A Settings.setup flag drives each feature group,
 * and a disabled group leaves its Values field null.
 */
package dallelin.multistorage;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidContainerRegistry;

import dallelin.core.common.RegistryHelper;
import dallelin.multistorage.common.block.BlockEnderLinkChest;
import dallelin.multistorage.common.block.BlockStoneStorage;
import dallelin.multistorage.common.block.BlockVault;
import dallelin.multistorage.common.item.ItemBlockEnderLinkChest;
import dallelin.multistorage.common.item.ItemBlockStorageType;
import dallelin.multistorage.common.item.ItemBlockVault;
import dallelin.multistorage.common.item.ItemEnderBag;
import dallelin.multistorage.common.misc.FluidConcrete;
import dallelin.multistorage.common.tileentity.TileEntityChameleon;
import dallelin.multistorage.common.tileentity.TileEntityChameleonDense;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;
import dallelin.multistorage.common.tileentity.TileEntityJunkbox;
import dallelin.multistorage.common.tileentity.TileEntityJunkboxDense;
import dallelin.multistorage.common.tileentity.TileEntityStacking;
import dallelin.multistorage.common.tileentity.TileEntityStackingDense;
import dallelin.multistorage.common.tileentity.TileEntityVaultBase;
import dallelin.multistorage.common.tileentity.TileEntityVaultBroken;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;
import dallelin.multistorage.common.tileentity.TileEntityVaultDoor;
import dallelin.multistorage.common.tileentity.TileEntityVaultItem;
import dallelin.multistorage.common.tileentity.TileEntityVaultRedstone;
import dallelin.multistorage.common.tileentity.TileEntityVaultTank;

public class Registry
{
	/**
	 * The later steps read fields that registerBlocks sets, so swapping the order would leave the
	 * icon and the named stacks unset.
	 */
	void doRegistration()
	{
		registerBlocks();
		registerItems();
		setTabIcon();
		registerCustomItemStacks();
	}

	/** Registers the enabled blocks with their tile entities, the concrete fluid and the ender bag */
	private void registerBlocks()
	{
		// The concrete fluid is registered only inside this group, so fluidConcrete stays null
		// when vault blocks are off.
		if (Settings.INSTANCE.setup().addVaultBlocks)
		{
			Values.blockVault = RegistryHelper.registerBlock(new BlockVault(), ItemBlockVault.class, "vault", "multistorage.vault");
			RegistryHelper.registerTileEntity(TileEntityVaultBase.class, "multistorage:vault.base");
			RegistryHelper.registerTileEntity(TileEntityVaultDoor.class, "multistorage:vault.door");
			RegistryHelper.registerTileEntity(TileEntityVaultItem.class, "multistorage:vault.item");
			RegistryHelper.registerTileEntity(TileEntityVaultRedstone.class, "multistorage:vault.redstone");
			RegistryHelper.registerTileEntity(TileEntityVaultTank.class, "multistorage:vault.tank");
			RegistryHelper.registerTileEntity(TileEntityVaultBroken.class, "multistorage:vault.broken");
			RegistryHelper.registerTileEntity(TileEntityVaultCorer.class, "multistorage:vault.corer");
			
			//-- CONCRETE FLUID --//
			Values.fluidConcrete = (FluidConcrete)RegistryHelper.registerFluid(new FluidConcrete());
			// The vault stack with metadata 100 is registered as the filled container for
			// concrete, paired with an empty Items.field_151133_ar stack. Metadata 100 is also the
			// stack stored under "vaultbucket" below.
			FluidContainerRegistry.registerFluidContainer(Values.fluidConcrete, new ItemStack(Values.blockVault, 1, 100), new ItemStack(Items.field_151133_ar));
		}
		
		if (Settings.INSTANCE.setup().addStorageBlocks)
		{
			Values.blockStoneStorage = RegistryHelper.registerBlock(new BlockStoneStorage(), ItemBlockStorageType.class, "stone_storage", "multistorage.storage.stone");
			RegistryHelper.registerTileEntity(TileEntityStacking.class, "multistorage:storage.stacking");
			RegistryHelper.registerTileEntity(TileEntityChameleon.class, "multistorage:storage.hidden");
			RegistryHelper.registerTileEntity(TileEntityJunkbox.class, "multistorage:storage.junkbox");
			RegistryHelper.registerTileEntity(TileEntityStackingDense.class, "multistorage:storage.stacking_dense");
			RegistryHelper.registerTileEntity(TileEntityChameleonDense.class, "multistorage:storage.hidden_dense");
			RegistryHelper.registerTileEntity(TileEntityJunkboxDense.class, "multistorage:storage.junkbox_dense");
		}
		
		if (Settings.INSTANCE.setup().addEnderLinkChests)
		{
			Values.blockEnderLinkChest = RegistryHelper.registerBlock(new BlockEnderLinkChest(), ItemBlockEnderLinkChest.class, "ender_chest", "multistorage.enderchest");
			RegistryHelper.registerTileEntity(TileEntityEnderLink.class, "multistorage:ender_chest.chest");
		}
		
		// The ender bag is registered as an item, so unlike the groups above it has no tile
		// entity.
		if (Settings.INSTANCE.setup().addEnderBags) Values.itemEnderBag = RegistryHelper.registerItem(new ItemEnderBag(), "ender_bag", "multistorage.enderbag");
	}
	
	private void registerItems()
	{
	}
	
	/** Sets the tab icon according to what was enabled */
	private void setTabIcon()
	{
		ItemStack tabItem = null;
		
		// Stone storage wins when both groups are enabled, and metadata 1 of the chosen block
		// becomes the icon. With neither group enabled, setIcon receives null.
		if (Values.blockStoneStorage != null)
			tabItem = new ItemStack(Values.blockStoneStorage, 1, 1);
		else if (Values.blockVault != null)
			tabItem = new ItemStack(Values.blockVault, 1, 1);
		
		Values.tabMultiStorage.setIcon(tabItem);
	}
	
	/** Stores named item stacks for use by the recipes */ 
	private void registerCustomItemStacks()
	{
		// STONE STORAGE //
		if (Values.blockStoneStorage != null)
		{
			// Metadata 0 to 6 map in order to upgrade, stacking, stacking dense, chameleon,
			// chameleon dense, junkbox and junkbox dense. These match the names Recipes.storage
			// requests.
			Item item = Item.func_150898_a(Values.blockStoneStorage);
			Values.stacks.put("stone_upgrade", iStack(item, 0));
			Values.stacks.put("stone_stacking", iStack(item, 1));
			Values.stacks.put("stone_stacking_dense", iStack(item, 2));
			Values.stacks.put("stone_chameleon", iStack(item, 3));
			Values.stacks.put("stone_chameleon_dense", iStack(item, 4));
			Values.stacks.put("stone_junkbox", iStack(item, 5));
			Values.stacks.put("stone_junkbox_dense", iStack(item, 6));
		}
		
		// ENDER CHEST //
		if (Values.blockEnderLinkChest != null)
		{
			Item item = Item.func_150898_a(Values.blockEnderLinkChest);
			Values.stacks.put("enderchest", iStack(item, 0));
		}
		
		// VAULT //
		if (Values.blockVault != null)
		{
			Item item = Item.func_150898_a(Values.blockVault);
			Values.stacks.put("vaultdoor", iStack(item, 0));
			// Vault metadata 0 is the door, 15 the corer and 100 the concrete bucket block. Wall
			// types and their broken forms (value plus 20) are built directly in Recipes instead.
			Values.stacks.put("vaultcorer", iStack(item, 15));
			Values.stacks.put("vaultbucket", iStack(item, 100));
		}
		
		// ENDER BAG's //
		if (Values.itemEnderBag != null)
		{
			// Metadata 0 is the link bag, 1 its private variant and 2 the plain ender bag used as
			// a recipe ingredient.
			Values.stacks.put("enderlinkbag", iStack(Values.itemEnderBag, 0));
			Values.stacks.put("enderlinkbag_private", iStack(Values.itemEnderBag, 1));
			Values.stacks.put("enderbag", iStack(Values.itemEnderBag, 2));
		}
	}
	
	/**
	 * Always builds a stack of one, with the count fixed at 1.
	 */
	private ItemStack iStack(Item item, int metadata) { return new ItemStack(item, 1, metadata); }
	
}
