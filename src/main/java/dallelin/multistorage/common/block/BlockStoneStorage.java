/*
 * Defines a storage block that uses a fresh stone-colored material and a stone-like sound, and
 * that reports a pickaxe as its harvest tool at the lowest harvest level.
 */
package dallelin.multistorage.common.block;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

import dallelin.multistorage.Values;

public class BlockStoneStorage extends BlockStorageType
{
	public BlockStoneStorage()
	{
		super(new Material(MapColor.field_151665_m));
		this.func_149647_a(Values.tabMultiStorage);
		this.func_149672_a(SoundType.field_185851_d);
		this.func_149711_c(2.5F);
		this.func_149752_b(5F);
	}

	@Override
	public String getHarvestTool(IBlockState state)
	{
		return "pickaxe";
	}

	@Override
	public int getHarvestLevel(IBlockState state)
	{
		return 0; // Can harvest with wood.
	}
}
