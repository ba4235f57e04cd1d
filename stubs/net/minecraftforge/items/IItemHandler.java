// Stand-in for Forge's IItemHandler: slot-wise insert and extract, with simulation.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler
{
	int getSlots();

	ItemStack getStackInSlot(int slot);

	/** Returns what did not fit; the given stack is not changed. */
	ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

	ItemStack extractItem(int slot, int amount, boolean simulate);

	int getSlotLimit(int slot);
}
