/*
 * Shared static state for the mod: registration fills the block, item and fluid fields and the
 * named stack map, and recipe and settings code read them. A block or item field left null means
 * that feature was not registered.
 */
package dallelin.multistorage;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

import org.apache.logging.log4j.Logger;

import dallelin.core.common.CustomStackMapper;
import dallelin.core.common.MyCreativeTab;
import dallelin.core.common.item.NameMapper;
import dallelin.multistorage.common.misc.FluidConcrete;

public class Values
{
	static final String version = "1.1.5";    // *** REMEMBER TO CHANGE THIS ***
	static final String updateURL = "https://updates.example/raw/MultiStorage";
	
	// Global Variables //
	public static Block blockCloudStorage;    // Reserved
	public static Block blockStoneStorage;
	public static Block blockEnderLinkChest;
	public static Block blockVault;
	public static Item  itemEnderBag;
	
	public static FluidConcrete fluidConcrete;
	
	public static MyCreativeTab tabMultiStorage;
	
	public static Logger logMultiStorage;
	public static NameMapper nameMapper = new NameMapper("multistorage");
	/**
	 * Registry fills this map with named stacks, and Recipes fetches them by name.
	 */
	public static CustomStackMapper stacks = new CustomStackMapper();
	public static String minecraftDir;
}
