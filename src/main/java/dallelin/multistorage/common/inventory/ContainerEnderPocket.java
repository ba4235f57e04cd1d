/*
 * Shows the player's own InventoryEnderChest in 27 slots above the player's 27 main and 9 hotbar
 * slots, and only the player it was built for may use it. Shift-clicks move stacks across the
 * boundary at slot 27. Hotbar swaps with ItemEnderBag stacks whose func_77952_i exceeds 9 are
 * refused.
 */
package dallelin.multistorage.common.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import dallelin.multistorage.common.item.ItemEnderBag;

public class ContainerEnderPocket extends Container
{
	private EntityPlayer player;

	public ContainerEnderPocket(EntityPlayer player)
	{
		// With a null player no slots are added and this.player stays null.
		if (player == null) return;

		this.player = player;

		InventoryPlayer playerInventory = player.field_71071_by;
		InventoryEnderChest pocketInventory = player.func_71005_bN();

		// Falls back to a new InventoryEnderChest when func_71005_bN gives null, so the 27 slots
		// still have an inventory behind them.
		if (pocketInventory == null) pocketInventory = new InventoryEnderChest();

		// Rows sit at y = 18, 36 and 54. After the +13 gap the player rows are at 85, 103 and 121,
		// and after +4 the hotbar is at 143.
		int posY = 18;

		for (byte row = 0; row < 3; row++)
		{
			for (byte col = 0; col < 9; col++)
				func_75146_a(new Slot(pocketInventory, col + row * 9, 8 + col * 18, posY));

			posY += 18;
		}

		posY += 13;

		for (int row = 0; row < 3; row++)
		{
			for (byte col = 0; col < 9; col++)
				func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, posY));

			posY += 18;
		}

		posY += 4;

		for (byte col = 0; col < 9; col++)
			func_75146_a(new Slot(playerInventory, col, 8 + col * 18, posY));
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return this.player == player;
	}

	@Override
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player)
	{
		// Same rule as ContainerEnderLink: a swap with a hotbar ItemEnderBag whose func_77952_i
		// exceeds 9 is refused by returning null.
		if (clickType == ClickType.SWAP && (dragType >= 0 && dragType < 9))
		{
			ItemStack stack = player.field_71071_by.func_70301_a(dragType);
			if (stack != null && (stack.func_77973_b() instanceof ItemEnderBag) && stack.func_77952_i() > 9) return null;
		}

		return super.func_184996_a(slotId, dragType, clickType, player);
	}

	/**
	 * The superclass close handling drops the stack held on the cursor.
	 */
	@Override
	public void func_75134_a(EntityPlayer player)
	{
		super.func_75134_a(player);
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotNumber)
	{
		Slot clickedSlot = this.field_75151_b.get(slotNumber);

		if (clickedSlot != null && clickedSlot.func_75216_d())
		{
			ItemStack itemInSlot = clickedSlot.func_75211_c();
			ItemStack returnStack = itemInSlot.func_77946_l();
			// The first 27 container slots are the ender chest. They empty into player slots 27
			// onward, and player slots fill only slots 0 to 26.
			int lastStorageSlot = 27;

			// Storage and Player Inventory
			if (slotNumber < lastStorageSlot)
			{
				if (!this.func_75135_a(itemInSlot, lastStorageSlot, this.field_75151_b.size(), true))
					return null;
			}
			else
			{
				if (!this.func_75135_a(itemInSlot, 0, lastStorageSlot, false))
					return null;
			}

			if (itemInSlot.field_77994_a == 0)
				clickedSlot.func_75215_d(null);
			else
				clickedSlot.func_75218_e();

			if (itemInSlot.field_77994_a == returnStack.field_77994_a)
				return null;

			return returnStack;
		}

		return null;
	}
}
