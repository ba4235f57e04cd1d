/*
 * Ordered storage tiers, each with a name, a capacity multiplier from 1 to 4, an item drop and a
 * highlight block state. Declaration order is significant: getProgressionDrops indexes values() by
 * ordinal, and IStorageLevel compares ordinals to judge upgrades, so reordering constants changes
 * both.
 */
package dallelin.multistorage.common.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import dallelin.multistorage.Roster;

public enum EnumStorageLevel implements StringRepresentable
{
	NORMAL(  "normal",   1, () -> ItemStack.f_41583_,             Blocks.f_50147_),
	/**
	 * The suppliers put off the Roster item lookups until getDrop is called, and each call builds
	 * a new stack.
	 */
	UPGRADE1("upgrade1", 2, () -> new ItemStack(Roster.Items.UPGRADE1.get()), Blocks.f_50204_),
	UPGRADE2("upgrade2", 3, () -> new ItemStack(Roster.Items.UPGRADE2.get()), Blocks.f_50209_),
	UPGRADE3("upgrade3", 4, () -> new ItemStack(Roster.Items.UPGRADE3.get()), Blocks.f_50207_);

	private final String name;
	private final int multiplier;
	private final Supplier<ItemStack> drop;
	private final BlockState highlight;

	private EnumStorageLevel(String name, int multiplier, Supplier<ItemStack> drop, Block highlight)
	{
		this.name = name;
		this.multiplier = multiplier;
		this.drop = drop;
		// Only the block's default state is kept as the highlight.
		this.highlight = highlight.m_49966_();
	}

	public String toString()
	{
		return this.name;
	}

	public String m_7912_()
	{
		return this.name;
	}

	public int getMultiplier()
	{
		return this.multiplier;
	}

	public static EnumStorageLevel byName(String name)
	{
		for (EnumStorageLevel entry : EnumStorageLevel.values())
		{
			// The match ignores case. An unknown or null name finds no entry and falls back to
			// NORMAL.
			if (entry.m_7912_().equalsIgnoreCase(name))
			{
				return entry;
			}
		}

		return NORMAL;
	}

	public ItemStack getDrop()
	{
		return this.drop.get();
	}

	/**
	 * Returns the drops of every tier from UPGRADE1 up to this one. For example, UPGRADE3 (ordinal
	 * 3) walks indices 1 to 3 and yields the UPGRADE1, UPGRADE2 and UPGRADE3 items.
	 */
	public List<ItemStack> getProgressionDrops()
	{
		// The NORMAL and UPGRADE1 results are immutable Collections lists; the higher tiers get a
		// new ArrayList.
		if (this == NORMAL) return Collections.emptyList();

		if (this == UPGRADE1) return Collections.singletonList(getDrop());

		List<ItemStack> list = new ArrayList<>();

		for (int index = 1; index <= this.ordinal(); index++)
		{
			list.add(EnumStorageLevel.values()[index].getDrop());
		}

		return list;
	}

	public BlockState getHighlight()
	{
		return this.highlight;
	}
}
