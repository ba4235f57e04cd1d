/*
 * Forwards every inventory call to one wrapped IInventory. When that inventory is null, it answers
 * with empty defaults: size 0, null stacks, false and no effect. A few answers are fixed here
 * instead of forwarded: the stack limit of 64, the name, slot validity and the field methods.
 */
package dallelin.multistorage.common.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryLoopBack implements IInventory
{
	private IInventory storage;

	public InventoryLoopBack(IInventory storage)
	{
		this.storage = storage;
	}

	/**
	 * The wrapped inventory is set once in the constructor and never replaced, so this result
	 * never changes for an instance.
	 */
	private boolean isValid()
	{
		return storage != null;
	}

	@Override
	public int func_70302_i_()
	{
		return isValid() ? storage.func_70302_i_() : 0;
	}

	@Override
	public ItemStack func_70301_a(int slotId)
	{
		return isValid() ? storage.func_70301_a(slotId) : null;
	}

	@Override
	public ItemStack func_70298_a(int slotId, int amount)
	{
		return isValid() ? storage.func_70298_a(slotId, amount) : null;
	}

	@Override
	public ItemStack func_70304_b(int slotId)
	{
		return isValid() ? storage.func_70304_b(slotId) : null;
	}

	@Override
	public void func_70299_a(int slotId, ItemStack stack)
	{
		if (isValid()) storage.func_70299_a(slotId, stack);
	}

	@Override
	public int func_70297_j_()
	{
		return 64;
	}

	@Override
	public void func_70296_d()
	{
		if (isValid()) storage.func_70296_d();
	}

	@Override
	public boolean func_70300_a(EntityPlayer player)
	{
		return isValid() && storage.func_70300_a(player);
	}

	@Override
	public void func_174889_b(EntityPlayer player)
	{
		if (isValid()) storage.func_174889_b(player);
	}

	@Override
	public void func_174886_c(EntityPlayer player)
	{
		if (isValid()) storage.func_174886_c(player);
	}

	/**
	 * Accepts any stack in any slot while an inventory is wrapped; the wrapped inventory's own
	 * check is not consulted.
	 */
	@Override
	public boolean func_94041_b(int slotId, ItemStack stack)
	{
		return isValid();
	}

	/**
	 * No fields: reads give 0, writes are dropped and the count is 0.
	 */
	@Override
	public int func_174887_a_(int id)
	{
		return 0;
	}

	@Override
	public void func_174885_b(int id, int value)
	{
	}

	@Override
	public int func_174890_g()
	{
		return 0;
	}

	@Override
	public void func_174888_l()
	{
		if (isValid()) storage.func_174888_l();
	}

	@Override
	public String func_70005_c_()
	{
		return "storage.stacking";
	}

	@Override
	public boolean func_145818_k_()
	{
		return false;
	}

	/**
	 * func_145818_k_ is always false, so the name is returned as a translation key.
	 */
	@Override
	public ITextComponent func_145748_c_()
	{
		return this.func_145818_k_() ? new TextComponentString(func_70005_c_()) : new TextComponentTranslation(func_70005_c_());
	}
}
