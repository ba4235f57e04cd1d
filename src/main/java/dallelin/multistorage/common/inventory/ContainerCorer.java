/*
 * Lays out a screen over a TileEntityVaultCorer with a fuel slot, a core slot, a concrete slot and
 * two output slots, then the player's 27 main and 9 hotbar slots. Four tile numbers (progress,
 * charge, burn time and burn value) go to listeners under ids 0 to 3. All four are sent when a
 * listener is added, and after that each is sent only when it changes. On the client, func_75137_b
 * writes them back into the tile by the same ids. func_82846_b routes shift-clicked stacks between
 * the machine slots and the player slots.
 */
package dallelin.multistorage.common.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.core.common.inventory.IOutputSlot;
import dallelin.core.common.inventory.SlotFuel;
import dallelin.multistorage.common.tileentity.TileEntityVaultCorer;

public class ContainerCorer extends Container
{
	private TileEntityVaultCorer corer;

	public ContainerCorer(InventoryPlayer invPlayer, TileEntityVaultCorer tile)
	{
		corer = tile;

		// Container slot indices follow the order of adding: 0 fuel, 1 core, 2 concrete, 3 and 4
		// output. func_82846_b hard-codes these indices and the boundary 5.
		func_75146_a(new SlotFuel(tile.getInvFuel(), 0, 47, 35));
		func_75146_a(new SlotCore(tile.getInvItems(), 0, 83, 13));
		func_75146_a(new SlotConcrete(tile.getInvItems(), 1, 83, 35));
		func_75146_a(new IOutputSlot.SlotOutput(tile.getInvItems(), 2, 119, 17, null));
		func_75146_a(new IOutputSlot.SlotOutput(tile.getInvItems(), 3, 119, 35, null));

		// Inventory index col + row * 9 + 9 covers player slots 9 to 35 (row 2, col 8 gives 35),
		// 18 pixels apart from y = 75. The hotbar below uses indices 0 to 8 at y = 133.
		for (byte row = 0; row < 3; row++)
			for (byte col = 0; col < 9; col++)
				func_75146_a(new Slot(invPlayer, col + row * 9 + 9, 11 + col * 18, row * 18 + 75));

		for (byte col = 0; col < 9; col++)
			func_75146_a(new Slot(invPlayer, col, 11 + col * 18, 133));
	}

	private class SlotCore extends Slot
	{
		SlotCore(IInventory inventory, int id, int x, int y)
		{
			super(inventory, id, x, y);
		}

		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			return TileEntityVaultCorer.isItemCore(stack);
		}
	}

	private class SlotConcrete extends Slot
	{
		SlotConcrete(IInventory inventory, int id, int x, int y)
		{
			super(inventory, id, x, y);
		}

		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			return TileEntityVaultCorer.isItemConcrete(stack);
		}
	}

	/**
	 * Values last sent by func_75142_b. They start at 0, so a tile value of 0 is never sent by it;
	 * func_75132_a covers that by sending all four when a listener is added.
	 */
	private int lastProgress, lastCharge, lastBurnTime, lastBurnValue;

	@Override
	public void func_75132_a(IContainerListener listener)
	{
		super.func_75132_a(listener);
		listener.func_71112_a(this, 0, corer.getProgress());
		listener.func_71112_a(this, 1, corer.getCharge());
		listener.func_71112_a(this, 2, corer.getBurnTime());
		listener.func_71112_a(this, 3, corer.getBurnValue());
	}

	@Override
	public void func_75142_b()
	{
		super.func_75142_b();

		if (lastProgress != corer.getProgress())
		{
			for (IContainerListener listener : this.field_75149_d)
				listener.func_71112_a(this, 0, corer.getProgress());

			lastProgress = corer.getProgress();
		}

		if (lastCharge != corer.getCharge())
		{
			for (IContainerListener listener : this.field_75149_d)
				listener.func_71112_a(this, 1, corer.getCharge());

			lastCharge = corer.getCharge();
		}

		if (lastBurnTime != corer.getBurnTime())
		{
			for (IContainerListener listener : this.field_75149_d)
				listener.func_71112_a(this, 2, corer.getBurnTime());

			lastBurnTime = corer.getBurnTime();
		}

		if (lastBurnValue != corer.getBurnValue())
		{
			for (IContainerListener listener : this.field_75149_d)
				listener.func_71112_a(this, 3, corer.getBurnValue());

			lastBurnValue = corer.getBurnValue();
		}
	}

	/**
	 * Client side: ids match the order used when sending, so 0 sets progress, 1 charge, 2 burn
	 * time and 3 burn value. Any other id is ignored.
	 */
	@SideOnly(Side.CLIENT)
	@Override
	public void func_75137_b(int item, int value)
	{
		if (item == 0)
			corer.setProgress(value);
		else if (item == 1)
			corer.setCharge(value);
		else if (item == 2)
			corer.setBurnTime(value);
		else if (item == 3)
			corer.setBurnValue(value);
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return true;
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotId)
	{
		Slot clickedSlot = this.field_75151_b.get(slotId);

		if (clickedSlot != null && clickedSlot.func_75216_d())
		{
			ItemStack itemInSlot = clickedSlot.func_75211_c();

			if (itemInSlot == null)
				return null;

			// Copy taken before any move, so its size is the pre-move count that later tells
			// whether anything moved.
			ItemStack returnStack = itemInSlot.func_77946_l();

			// Machine slots 0 to 4 send their stack into the player range, from 5 to the end; a
			// false result from func_75135_a means nothing fit.
			if (slotId < 5)
			{
				if (func_75135_a(itemInSlot, 5, this.field_75151_b.size(), true))
				{
					if (slotId > 2) // Output slots
						clickedSlot.func_75220_a(itemInSlot, returnStack);
				}
				else
					return null;
			}
			else if (TileEntityFurnace.func_145954_b(itemInSlot))
			{
				if (!func_75135_a(itemInSlot, 0, 1, false))
					return null;
			}
			else if (TileEntityVaultCorer.isItemCore(itemInSlot))
			{
				// A core goes in only when slot 1 is empty, and only one item is taken. The merge
				// runs on a copy, and if the copy shrank, the clicked stack loses exactly one: a
				// stack of 5 leaves 4 behind and returns a stack of 1. If slot 1 is occupied
				// nothing moves, and the size check below returns null.
				if (!this.field_75151_b.get(1).func_75216_d())
				{
					ItemStack temp = itemInSlot.func_77946_l();
					if (func_75135_a(temp, 1, 2, false))
					{
						if (temp.field_77994_a < itemInSlot.field_77994_a)
						{
							returnStack.field_77994_a = 1;
							itemInSlot.field_77994_a--;
						}
					}
					else
						return null;
				}
			}
			else if (TileEntityVaultCorer.isItemConcrete(itemInSlot))
			{
				// Same single-item rule as the core branch, applied to slot 2.
				if (!this.field_75151_b.get(2).func_75216_d())
				{
					ItemStack temp = itemInSlot.func_77946_l();
					if (func_75135_a(temp, 2, 3, false))
					{
						if (temp.field_77994_a < itemInSlot.field_77994_a)
						{
							returnStack.field_77994_a = 1;
							itemInSlot.field_77994_a--;
						}
					}
					else
						return null;
				}
			}
			else
				return null;

			if (itemInSlot.field_77994_a == 0)
				clickedSlot.func_75215_d(null);
			else
				clickedSlot.func_75218_e();

			// An unchanged size means nothing moved, so null is returned and func_82870_a is
			// skipped.
			if (itemInSlot.field_77994_a == returnStack.field_77994_a)
				return null;

			clickedSlot.func_82870_a(player, itemInSlot);
			return returnStack;
		}

		return null;
	}
}
