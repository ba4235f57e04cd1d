package dallelin.multistorage.common.misc;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import dallelin.core.common.Function;
import dallelin.core.common.UseContext;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.item.ITextured;

/**
 * What the assembler makes. The textured items take any two blocks as their materials and
 * default to ITextured.DEFAULT_MATERIALS. An upgrade takes fixed parts: the upgrade one level
 * lower (stone for the first) and glass.
 */
public enum EnumAssemblerOption
{
	/**
	 * Declaration order is what byIndex reads, so reordering changes which option an index gives.
	 */
	STACKING("stacking", () -> Roster.Items.STACKING.get(), null),
	JUNKBOX("junkbox", () -> Roster.Items.JUNKBOX.get(), null),
	QUEUE("queue", () -> Roster.Items.QUEUE.get(), null),
	VISUALIZER("visualizer", () -> Roster.Items.VISUALIZER.get(), null),
	UPGRADE1("upgrade1", () -> Roster.Items.UPGRADE1.get(), EnumStorageLevel.UPGRADE1),
	UPGRADE2("upgrade2", () -> Roster.Items.UPGRADE2.get(), EnumStorageLevel.UPGRADE2),
	UPGRADE3("upgrade3", () -> Roster.Items.UPGRADE3.get(), EnumStorageLevel.UPGRADE3);

	private final String name;
	/**
	 * A supplier, so the item is looked up only when called, not when the enum loads.
	 */
	private final Supplier<Item> product;
	/** The level of an upgrade product; null for the textured products. */
	private final EnumStorageLevel level;

	private EnumAssemblerOption(String name, Supplier<Item> product, EnumStorageLevel level)
	{
		this.name = name;
		this.product = product;
		this.level = level;
	}

	public String getName()
	{
		return this.name;
	}

	/** An unknown name, such as the empty one of a new tile, gives STACKING. */
	public static EnumAssemblerOption byName(String name)
	{
		for (EnumAssemblerOption option : values())
		{
			if (option.name.equals(name)) return option;
		}

		return STACKING;
	}

	/** Indices outside the options are clamped to the first or last. */
	public static EnumAssemblerOption byIndex(int index)
	{
		// For example -1 gives STACKING and 99 gives UPGRADE3.
		return values()[Mth.m_14045_(index, 0, values().length - 1)];
	}

	/** The option making the item, or empty when the assembler does not make it. */
	public static Optional<EnumAssemblerOption> findOrFail(Item item)
	{
		for (EnumAssemblerOption option : values())
		{
			// Calls every supplier up to the first match.
			if (option.product.get() == item) return Optional.of(option);
		}

		return Optional.empty();
	}

	public ItemStack getDefaultItem(boolean first)
	{
		// Material 1 or 2 of the defaults.
		if (this.level == null) return ITextured.DEFAULT_MATERIALS[first ? 0 : 1].m_41777_();
		// The second part of every upgrade, glass as the class note says.
		if (!first) return new ItemStack(Blocks.f_50058_);
		// Relies on a level being declared before UPGRADE1, or ordinal - 1 would be -1 and
		// indexing would throw. The first upgrade's lower level drops nothing, so it takes stone.
		ItemStack lower = EnumStorageLevel.values()[this.level.ordinal() - 1].getDrop();
		return lower.m_41619_() ? new ItemStack(Blocks.f_50069_) : lower;
	}

	/** Items made by one craft, before the storage block bonus. */
	public int getCraftCount()
	{
		// With the bonus, one textured craft from a storage block gives 2.
		return 1;
	}

	/** A textured product made from a storage block comes out twice as many; upgrades get no bonus. */
	public int applyBonusTo(int count)
	{
		// For example a count of 1 becomes 2 for JUNKBOX and stays 1 for UPGRADE2.
		return this.level == null ? count * 2 : count;
	}

	/** One product from the two parts, empty while either is missing; textured ones keep both materials. */
	public ItemStack getOutput(ItemStack first, ItemStack second)
	{
		if (first.m_41619_() || second.m_41619_()) return ItemStack.f_41583_;
		ItemStack stack = new ItemStack(this.product.get());
		// Upgrades carry no materials, since their parts are fixed.
		if (this.level != null) return stack;
		ITextured.setMaterial(stack, 0, first);
		return ITextured.setMaterial(stack, 1, second);
	}

	/** Whether the stack may be the first or second part: any block for a material, the fixed part for an upgrade. */
	public boolean validate(ItemStack stack, boolean first, Level world)
	{
		// An upgrade accepts only the exact part getDefaultItem gives for that side.
		if (this.level != null) return Function.areItemStacksEqual(stack, getDefaultItem(first));
		// Any block is accepted, so a material need not be one of the defaults.
		return !UseContext.getBlockPlacementStateFor(stack, world).m_60795_();
	}
}
