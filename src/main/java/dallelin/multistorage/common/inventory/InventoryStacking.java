/*
 * Joins up to three IInventory parts (top, middle and bottom) into one slot range laid end to end,
 * with a null part counted as zero slots. Slot calls subtract part sizes in order to find the part
 * and its local index. Whole-inventory calls (func_70296_d, open, close and clear) go to every
 * non-null part in top-to-bottom order. An index past the combined size gives null, false or no
 * effect.
 */
package dallelin.multistorage.common.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryStacking implements IInventory
{
	private IInventory topStorage;
	private IInventory middleStorage;
	private IInventory bottomStorage;
	/**
	 * Part sizes are read once in the constructor; if a part later changes size, the index mapping
	 * and func_70302_i_ do not follow.
	 */
	private int[] size;

	public InventoryStacking(IInventory topStorage, IInventory middleStorage, IInventory bottomStorage)
	{
		this.size = new int[3];
		this.topStorage = topStorage;
		this.middleStorage = middleStorage;
		this.bottomStorage = bottomStorage;

		if (this.topStorage != null)
			size[0] = this.topStorage.func_70302_i_();

		if (this.middleStorage != null)
			size[1] = this.middleStorage.func_70302_i_();

		if (this.bottomStorage != null)
			size[2] = this.bottomStorage.func_70302_i_();
	}

	@Override
	public int func_70302_i_()
	{
		return size[0] + size[1] + size[2];
	}

	/**
	 * With sizes 27, 0 and 54, slot 30 is past the top, drops to 3, skips the empty middle and
	 * maps to bottom slot 3. Slot 81 drops to 54 and returns null. A negative id falls into the
	 * top branch.
	 */
	@Override
	public ItemStack func_70301_a(int slotId)
	{
		if (slotId < size[0])
		{
			if (this.topStorage != null)
				return this.topStorage.func_70301_a(slotId);
		}
		else
		{
			slotId -= size[0];
			if (slotId < size[1])
			{
				if (this.middleStorage != null)
					return this.middleStorage.func_70301_a(slotId);
			}
			else
			{
				slotId -= size[1];
				if (slotId < size[2])
				{
					if (this.bottomStorage != null)
						return this.bottomStorage.func_70301_a(slotId);
				}
			}
		}

		return null;
	}

	/**
	 * Same mapping as func_70301_a, passing the local index and amount to the part that owns the
	 * slot.
	 */
	@Override
	public ItemStack func_70298_a(int slotId, int amount)
	{
		if (slotId < size[0])
		{
			if (this.topStorage != null)
				return this.topStorage.func_70298_a(slotId, amount);
		}
		else
		{
			slotId -= size[0];
			if (slotId < size[1])
			{
				if (this.middleStorage != null)
					return this.middleStorage.func_70298_a(slotId, amount);
			}
			else
			{
				slotId -= size[1];
				if (slotId < size[2])
				{
					if (this.bottomStorage != null)
						return this.bottomStorage.func_70298_a(slotId, amount);
				}
			}
		}

		return null;
	}

	@Override
	public ItemStack func_70304_b(int slotId)
	{
		if (slotId < size[0])
		{
			if (this.topStorage != null)
				return this.topStorage.func_70304_b(slotId);
		}
		else
		{
			slotId -= size[0];
			if (slotId < size[1])
			{
				if (this.middleStorage != null)
					return this.middleStorage.func_70304_b(slotId);
			}
			else
			{
				slotId -= size[1];
				if (slotId < size[2])
				{
					if (this.bottomStorage != null)
						return this.bottomStorage.func_70304_b(slotId);
				}
			}
		}

		return null;
	}

	/**
	 * Writes past the combined size are dropped without effect.
	 */
	@Override
	public void func_70299_a(int slotId, ItemStack stack)
	{
		if (slotId < size[0])
		{
			if (this.topStorage != null)
				this.topStorage.func_70299_a(slotId, stack);
		}
		else
		{
			slotId -= size[0];
			if (slotId < size[1])
			{
				if (this.middleStorage != null)
					this.middleStorage.func_70299_a(slotId, stack);
			}
			else
			{
				slotId -= size[1];
				if (slotId < size[2])
				{
					if (this.bottomStorage != null)
						this.bottomStorage.func_70299_a(slotId, stack);
				}
			}
		}
	}

	/**
	 * Fixed at 64 rather than taken from the parts.
	 */
	@Override
	public int func_70297_j_()
	{
		return 64;
	}

	@Override
	public void func_70296_d()
	{
		if (this.topStorage != null)
			this.topStorage.func_70296_d();

		if (this.middleStorage != null)
			this.middleStorage.func_70296_d();

		if (this.bottomStorage != null)
			this.bottomStorage.func_70296_d();
	}

	/**
	 * Usable if any non-null part accepts the player; || stops at the first that does.
	 */
	@Override
	public boolean func_70300_a(EntityPlayer player)
	{
		return (this.topStorage != null && this.topStorage.func_70300_a(player)) ||
				(this.middleStorage != null && this.middleStorage.func_70300_a(player)) ||
				(this.bottomStorage != null && this.bottomStorage.func_70300_a(player));
	}

	@Override
	public void func_174889_b(EntityPlayer player)
	{
		if (this.topStorage != null)
			this.topStorage.func_174889_b(player);

		if (this.middleStorage != null)
			this.middleStorage.func_174889_b(player);

		if (this.bottomStorage != null)
			this.bottomStorage.func_174889_b(player);
	}

	@Override
	public void func_174886_c(EntityPlayer player)
	{
		if (this.topStorage != null)
			this.topStorage.func_174886_c(player);

		if (this.middleStorage != null)
			this.middleStorage.func_174886_c(player);

		if (this.bottomStorage != null)
			this.bottomStorage.func_174886_c(player);
	}

	/**
	 * Ignores the stack: any id that maps onto a present part is accepted, and the part's own
	 * check is not consulted.
	 */
	@Override
	public boolean func_94041_b(int slotId, ItemStack stack)
	{
		if (slotId < size[0])
			return this.topStorage != null;
		else
		{
			slotId -= size[0];
			if (slotId < size[1])
				return this.middleStorage != null;
			else
			{
				slotId -= size[1];
				if (slotId < size[2])
					return this.bottomStorage != null;
			}
		}

		return false;
	}

	/**
	 * No fields are exposed: reads give 0 and writes do nothing.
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
		if (this.topStorage != null)
			this.topStorage.func_174888_l();

		if (this.middleStorage != null)
			this.middleStorage.func_174888_l();

		if (this.bottomStorage != null)
			this.bottomStorage.func_174888_l();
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
	 * func_145818_k_ is false, so the shared name storage.stacking is returned as a translation
	 * key.
	 */
	@Override
	public ITextComponent func_145748_c_()
	{
		return this.func_145818_k_() ? new TextComponentString(func_70005_c_()) : new TextComponentTranslation(func_70005_c_());
	}
}
