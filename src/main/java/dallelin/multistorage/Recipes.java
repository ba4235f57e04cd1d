/*
 * Registers crafting recipes for each enabled feature, skipping any group whose block or item
 * field in Values is still null. loadRecipes builds the shared RecipeHelper first, then runs
 * storage, enderlink and vault, which all add recipes through it. Outputs and many inputs are
 * looked up by name in Values.stacks, so that map must be filled before these calls; a missing
 * name logs an error and yields null. The vault group also depends on Settings for its permission
 * value, wall count and per-type base items.
 */
package dallelin.multistorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraftforge.oredict.ShapelessOreRecipe;

import dallelin.core.common.RecipeHelper;
import dallelin.multistorage.common.block.BlockVault;
import dallelin.multistorage.common.enderlink.StackHelper;

public class Recipes
{
	public static Recipes INSTANCE = new Recipes();

	/**
	 * Static and reassigned on every loadRecipes call; storage, enderlink and vault use it without
	 * a check, so they must not run before loadRecipes creates it.
	 */
	private static RecipeHelper helper;

	void loadRecipes()
	{
		helper = new RecipeHelper(Values.logMultiStorage);
		
		storage();
		enderlink();
		vault();
	}
	
	private void storage()
	{
		// Registration leaves this null when storage blocks are disabled, in which case none of
		// the stone names below would be in the stack map.
		if (Values.blockStoneStorage == null) return;
		
		helper.addShapedOreRecipe(iStack("stone_upgrade"), "SGS", "G G", "SGS", 'S', "stone", 'G', "blockGlass");
		helper.addShapedOreRecipe(iStack("stone_stacking"), "SSS", "S S", "SSS", 'S', "stone");
		// Each dense variant is shapeless: the upgrade stack plus the matching base storage block.
		helper.addShapelessOreRecipe(iStack("stone_stacking_dense"), iStack("stone_upgrade"), iStack("stone_stacking"));
		helper.addShapedOreRecipe(iStack("stone_chameleon"), "GGG", "GQG", "GGG", 'G', "blockGlass", 'Q', "gemQuartz");
		helper.addShapelessOreRecipe(iStack("stone_chameleon_dense"), iStack("stone_upgrade"), iStack("stone_chameleon"));
		helper.addShapedOreRecipe(iStack("stone_junkbox"), "SSS", "S S", "SSS", 'S', new ItemStack(Blocks.field_150333_U, 1, 0));
		helper.addShapelessOreRecipe(iStack("stone_junkbox_dense"), iStack("stone_upgrade"), iStack("stone_junkbox"));
	}

	private void enderlink()
	{
		if (Values.itemEnderBag == null) return;
		
		//-- ENDER BAG --//
		helper.addShapedOreRecipe(iStack("enderbag"), " L ", "LEL", " L ", 'L', "leather", 'E', Items.field_151061_bv);
		
		//-- ENDER LINK CHEST & LINK BAG --//
		for (byte color = 0; color < 16; color++)
		{
			// One pass per colour index from 0 to 15. The same index picks the wool metadata and
			// the StackHelper.BASECODES entry, so index 3 pairs wool metadata 3 with BASECODES[3].
			ItemStack wool = new ItemStack(Blocks.field_150325_L, 1, color);
			
			if (Values.blockEnderLinkChest != null)
			{
				ItemStack chest = StackHelper.create(Item.func_150898_a(Values.blockEnderLinkChest), StackHelper.BASECODES[color], null);
				helper.addShapedOreRecipe(chest,"#W#", "OBO", "#O#", '#', Items.field_151072_bj, 'W', wool, 'O', "obsidian", 'B', iStack("enderbag"));
				// This shapeless form recolours an existing enderchest stack: that stack plus one
				// wool gives the chest for this colour.
				helper.addShapelessRecipe(chest, iStack("enderchest"), wool);
			}
			
			// Bag recipes depend on this setting rather than on a separate null check, because
			// itemEnderBag was already checked at the top.
			if (Settings.INSTANCE.enableEnderLinkBag)
			{
				ItemStack bag = StackHelper.create(Values.itemEnderBag, StackHelper.BASECODES[color], null);
				helper.addShapedOreRecipe(bag, "#I#", " B ", "#W#", '#', Items.field_151065_br, 'W', wool, 'I', "ingotIron", 'B', iStack("enderbag"));
				// Either stored bag variant, plain or private, plus wool gives the same stack
				// built for this colour.
				helper.addShapelessRecipe(bag, iStack("enderlinkbag"), wool);
				helper.addShapelessRecipe(bag, iStack("enderlinkbag_private"), wool);
			}

		}
	}
	
	private void vault()
	{
		// Vault recipes need both the registered block and permissionVault equal to exactly 3. Any
		// other value skips the whole group.
		if (Values.blockVault == null || Settings.INSTANCE.permissionVault != 3) return;
		
		//-- CONCRETE BUCKET --//
		helper.addShapelessOreRecipe(iStack("vaultbucket"), "sand", "gravel", Items.field_151131_as, Items.field_151133_ar);
		
		//-- VAULT DOOR --//
		helper.addShapedOreRecipe(iStack("vaultdoor"), "PIP", "PGP", "PIP", 'G', "paneGlass", 'P', new ItemStack(Blocks.field_150331_J), 'I', "blockIron");
		
		//-- CORER --//
		helper.addShapedOreRecipe(iStack("vaultcorer"), "  I", "CBF", "SDP", 'P', new ItemStack(Blocks.field_150331_J), 'S', new ItemStack(Blocks.field_150320_F), 'F', new ItemStack(Blocks.field_150460_al), 'C', new ItemStack(Items.field_151132_bS), 'B', "blockIron", 'I', "ingotIron", 'D', "gemDiamond");
		// Together with the layout above and the two below, this covers the top ingot on either
		// side, with C and F swapped to match, and the bottom corners P and S in either order.
		helper.addShapedOreRecipe(iStack("vaultcorer"), "  I", "CBF", "PDS", 'P', new ItemStack(Blocks.field_150331_J), 'S', new ItemStack(Blocks.field_150320_F), 'F', new ItemStack(Blocks.field_150460_al), 'C', new ItemStack(Items.field_151132_bS), 'B', "blockIron", 'I', "ingotIron", 'D', "gemDiamond");
		helper.addShapedOreRecipe(iStack("vaultcorer"), "I  ", "FBC", "SDP", 'P', new ItemStack(Blocks.field_150331_J), 'S', new ItemStack(Blocks.field_150320_F), 'F', new ItemStack(Blocks.field_150460_al), 'C', new ItemStack(Items.field_151132_bS), 'B', "blockIron", 'I', "ingotIron", 'D', "gemDiamond");
		helper.addShapedOreRecipe(iStack("vaultcorer"), "I  ", "FBC", "PDS", 'P', new ItemStack(Blocks.field_150331_J), 'S', new ItemStack(Blocks.field_150320_F), 'F', new ItemStack(Blocks.field_150460_al), 'C', new ItemStack(Items.field_151132_bS), 'B', "blockIron", 'I', "ingotIron", 'D', "gemDiamond");
		
		//-- VAULT WALLS --//
		if (Settings.INSTANCE.setup().craftableVaultBlocks > 0)
		{
			List<ItemStack> broken = new ArrayList<ItemStack>();
			for (BlockVault.EnumType type : BlockVault.EnumType.values())
			{
				// Only types with values 1 to 13 get recipes; value 0 and anything above 13 are
				// skipped.
				if (type.getValue() != 0 && type.getValue() <= 13)
				{
					// Type 1 yields craftableVaultBlocks blocks per craft and every other type
					// yields one. With the setting at 8, a single type-1 craft gives 8 blocks.
					ItemStack stack = new ItemStack(Values.blockVault, type.getValue() == 1 ? (int)Settings.INSTANCE.setup().craftableVaultBlocks : 1, type.getValue());
					
					ArrayList<Object> baseItems = Settings.INSTANCE.wallBaseItems.get(type);
					if (baseItems != null)
					{
						for (Object obj : baseItems)
						{
							// Entries that are neither String nor ItemStack are skipped silently.
							// Each accepted entry gets its own recipe, combined with sand, gravel
							// and Items.field_151131_as.
							if (obj instanceof String || obj instanceof ItemStack)
								helper.addShapelessOreRecipe(stack, obj, "sand", "gravel", Items.field_151131_as);
						}
					}
					
					// A broken form's metadata is the type value plus 20, so type 4 maps to 24.
					// These stacks are collected so that one recipe slot can accept any of them.
					ItemStack brokenStack = new ItemStack(Values.blockVault, 1, type.getValue() + 20);
					broken.add(brokenStack);
				}
			}
			
			ItemStack vaultBucket = iStack("vaultbucket");
			if (!broken.isEmpty() && vaultBucket != null)
			{
				// One recipe per count: the bucket plus 1 to 5 slots each accepting any broken vault block
				ArrayList<Object> inputs = new ArrayList();
				inputs.add(vaultBucket);
				
				// Each pass adds one more slot holding the whole broken list. Passes 0 to 4
				// therefore register recipes with one to five broken blocks beside the bucket.
				for (int i = 0; i < 5; i++)
				{
					inputs.add(broken);
					
					// The bucket given here only satisfies the constructor, because the input list
					// is replaced right after.
					ShapelessOreRecipe recipe = new ShapelessOreRecipe(new ItemStack(Items.field_151133_ar), vaultBucket);
					recipe.getInput().clear(); // The constructor already added the bucket
					recipe.getInput().addAll(inputs); // Each broken List fills one slot
					
					try
					{
						// Added directly to the crafting manager's list rather than through
						// helper, so any exception is caught and logged here.
						CraftingManager.func_77594_a().func_77592_b().add(recipe);
					}
					catch (Exception e)
					{
						Values.logMultiStorage.error("Invalid ShapelessOreRecipe: Error Returned = " + e);
					}
				}
			}
		}
	}

	/**
	 * Logs and returns null when the name is absent, so callers can pass null into a recipe. An
	 * optional count is written to field_77994_a of the stack returned by func_77946_l, not to the
	 * map's own entry. Every call in this file passes only a name.
	 */
	private ItemStack iStack(String name, int... val) // Safe to retrieve stack from map
	{
		ItemStack stack = Values.stacks.get(name, new int[0]);
		if (stack == null)
		{
			Values.logMultiStorage.error("Could not find " + name + " in stack map");
			return null;
		}
		
		if (val.length > 0)
		{
			stack = stack.func_77946_l();
			stack.field_77994_a = val[0];
		}
		
		return stack;
	}
}
