/*
 * Holds the mod's configuration in one shared instance that registration and recipe code read.
 * Setup groups the flags that decide which features get registered. It is reached only through
 * setup(), which logs an error and returns a fresh, all-default Setup once the field has been
 * cleared.
 */
package dallelin.multistorage;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

import dallelin.multistorage.common.block.BlockVault;

public class Settings
{
	public static Settings INSTANCE = new Settings();
	
	public class Setup
	{
		public boolean addVaultBlocks;
		public boolean addStorageBlocks;
		public boolean addEnderLinkChests;
		public boolean addEnderBags;

		/**
		 * Held in a byte, so at most 127. A value of zero or less disables the wall recipes;
		 * otherwise it is the output count of a type-1 wall craft.
		 */
		public byte craftableVaultBlocks;		// Only read for Vault blocks, how many can be crafted
	}
	private Setup setup = new Setup();
	
	/**
	 * Lists the wall base ingredients for each vault type. Recipes uses only String and ItemStack
	 * entries and skips the rest.
	 */
	public Map<BlockVault.EnumType, ArrayList<Object>> wallBaseItems = new HashMap<BlockVault.EnumType, ArrayList<Object>>();
	
	public boolean enableEnderBag;
	public boolean enableEnderLinkBag;
	public boolean enableEnderPocket;
	public Point[] offsetEnderPocket;
	
	public final ArrayList<ItemStack> itemPersonal = new ArrayList<ItemStack>();
	public final ArrayList<ItemStack> itemSCapacityUpgrade = new ArrayList<ItemStack>();
	public final ArrayList<ItemStack> itemLCapacityUpgrade = new ArrayList<ItemStack>();
	public byte chestSizeMin;
	public short chestSizeMax;
	public final int[]colorValues = new int[]{0xFFFFFF, 0xDD854B, 0xBD61C5, 0x7E99D0, 0xC4B82E, 0x49BD3D, 0xD89AAA, 0x464646, 0xA9AFAF, 0x337895, 0x8946C2, 0x323E9A, 0x563822, 0x3A4E1E, 0xA53A35, 0x262626};
	
	public short logFileSize;
	public boolean logEntry,logExit,logAdded,logRemoved,logPromoted,logDemoted;

	public byte permissionVault;
	public byte pickupVaultBlocks;

	public Setup setup() { if (setup == null) { Values.logMultiStorage.error("Setup Variables Accessed After Unload!!, incorrect settings returned"); return new Setup(); } else { return setup; } }
	/**
	 * Returns true only after the setup field has been set to null, and false until then.
	 */
	public boolean setupDone() { return setup == null; }
}
