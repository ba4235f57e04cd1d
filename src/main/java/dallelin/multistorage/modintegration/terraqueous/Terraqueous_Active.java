/*
 * When init runs, it replaces the shared Terraqueous_Base INSTANCE with this subclass, so
 * placement checks follow cloud-neighbour rules. If Terraqueous supplies both light and dense
 * cloud blocks, it then registers the cloud storage block. It stores seven stacks, metadata 0 to
 * 6, in Values.stacks by name and adds their recipes. The junkbox recipes also need the dense
 * slab. Each dense variant is made shapelessly from the cloud upgrade plus its plain variant.
 */
package dallelin.multistorage.modintegration.terraqueous;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import dallelin.core.common.RecipeHelper;
import dallelin.core.common.RegistryHelper;
import dallelin.multistorage.Values;
import dallelin.multistorage.common.item.ItemBlockStorageType;
import dallelin.terraqueous.Terraqueous;
import dallelin.terraqueous.api.cloud.CloudAPI;

public class Terraqueous_Active extends Terraqueous_Base
{
	public static void init()
	{
		if (CloudAPI.class != null)
		{
			// From here on, callers of Terraqueous_Base.INSTANCE.canPlaceAt get the neighbour
			// check below instead of the plain rule that only forbids cloud placement.
			INSTANCE = new Terraqueous_Active();

			ItemStack lightcloud = Terraqueous.getCustomItemStack("lightcloud_block");
			ItemStack densecloud = Terraqueous.getCustomItemStack("densecloud_block");
			ItemStack denseslab  = Terraqueous.getCustomItemStack("densecloud_slab");

			// If either cloud block is missing, no block, stack or recipe is added.
			if (lightcloud != null && densecloud != null)
			{
				Values.blockCloudStorage = RegistryHelper.registerBlock(new BlockCloudStorage(), ItemBlockStorageType.class, "cloud_storage", "multistorage.storage.cloud");
				Item item = Item.func_150898_a(Values.blockCloudStorage);

				// The names map to metadata 0 to 6. The recipes below fetch stacks by these names,
				// so all puts must come first.
				Values.stacks.put("cloud_upgrade", new ItemStack(item, 1, 0));
				Values.stacks.put("cloud_stacking", new ItemStack(item, 1, 1));
				Values.stacks.put("cloud_stacking_dense", new ItemStack(item, 1, 2));
				Values.stacks.put("cloud_chameleon", new ItemStack(item, 1, 3));
				Values.stacks.put("cloud_chameleon_dense", new ItemStack(item, 1, 4));
				Values.stacks.put("cloud_junkbox", new ItemStack(item, 1, 5));
				Values.stacks.put("cloud_junkbox_dense", new ItemStack(item, 1, 6));

				RecipeHelper helper = new RecipeHelper(Values.logMultiStorage);

				// Dense clouds fill the corners and light clouds fill the edges, leaving the
				// centre empty.
				helper.addShapedOreRecipe(Values.stacks.get("cloud_upgrade"),
						"SGS",
						"G G",
						"SGS",
						'S', densecloud,
						'G', lightcloud);

				// Eight dense clouds around an empty centre.
				helper.addShapedOreRecipe(Values.stacks.get("cloud_stacking"),
						"SSS",
						"S S",
						"SSS",
						'S', densecloud);

				helper.addShapelessOreRecipe(Values.stacks.get("cloud_stacking_dense"),
						Values.stacks.get("cloud_upgrade"),
						Values.stacks.get("cloud_stacking"));

				// Eight light clouds around the centre slot, which takes any item in the gemQuartz
				// ore group.
				helper.addShapedOreRecipe(Values.stacks.get("cloud_chameleon"),
						"GGG",
						"GQG",
						"GGG",
						'G', lightcloud,
						'Q', "gemQuartz");

				helper.addShapelessOreRecipe(Values.stacks.get("cloud_chameleon_dense"),
						Values.stacks.get("cloud_upgrade"),
						Values.stacks.get("cloud_chameleon"));

				// Without the slab, both junkbox stacks still exist in Values.stacks but have no
				// recipe.
				if (denseslab != null)
				{
					helper.addShapedOreRecipe(Values.stacks.get("cloud_junkbox"),
							"SSS",
							"S S",
							"SSS",
							'S', denseslab);

					helper.addShapelessOreRecipe(Values.stacks.get("cloud_junkbox_dense"),
							Values.stacks.get("cloud_upgrade"),
							Values.stacks.get("cloud_junkbox"));
				}
			}
		}
	}

	@Override
	public boolean canPlaceAt(World world, BlockPos pos, boolean isCloud)
	{
		// Checks all six neighbours. A cloud placement fails if any neighbour can't touch clouds,
		// and a non-cloud placement fails if any neighbour is a cloud. For example, a non-cloud
		// placed beside one cloud returns false at that face.
		for (EnumFacing dir : EnumFacing.values())
		{
			BlockPos sPos = pos.func_177972_a(dir);
			IBlockState sState = world.func_180495_p(sPos);

			if ((isCloud && !CloudAPI.canBlockTouchClouds(sState, world, sPos)) || (!isCloud && CloudAPI.isCloud(sState, world, sPos))) return false;
		}

		return true;
	}
}
