/*
 * Shows an IInventory chest in 54 slots, followed by the player's 27 main and 9 hotbar slots, all
 * placed at 0,0. The chest's slot count goes to listeners as id 0 on every sync. The client passes
 * a changed count to ChestHelper.setCapacity, using parts of the chest's dotted name. When built
 * from a TileEntityEnderLink, the tile gets func_174889_b on open and func_174886_c on close.
 */
package dallelin.multistorage.common.inventory;

import invtweaks.api.container.ChestContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import dallelin.multistorage.common.enderlink.ChestHelper;
import dallelin.multistorage.common.item.ItemEnderBag;
import dallelin.multistorage.common.tileentity.TileEntityEnderLink;

public class ContainerEnderLink extends Container
{
	private TileEntityEnderLink chestTile;
	private IInventory chest;

	/**
	 * Delegates slot setup, then keeps the tile so that func_75134_a can call func_174886_c on it;
	 * the other constructor leaves chestTile null.
	 */
	public ContainerEnderLink(EntityPlayer player, TileEntityEnderLink tile)
	{
		this(player, tile.getChest());
		chestTile = tile;
		chestTile.func_174889_b(player);
	}

	public ContainerEnderLink(EntityPlayer player, IInventory chest)
	{
		this.chest = chest;

		// There are always 54 chest slots whatever the chest's size, so player slots begin at
		// container index 54.
		for (int slotId = 0; slotId < 54; slotId++)
			func_75146_a(new SlotHideable(player.field_70170_p, chest, slotId, 0, 0));

		for (int slotId = 0; slotId < 27; slotId++)
			func_75146_a(new Slot(player.field_71071_by, slotId + 9, 0, 0));

		for (int slotId = 0; slotId < 9; slotId++)
			func_75146_a(new Slot(player.field_71071_by, slotId, 0, 0));
	}

	/**
	 * Chests of 27 or more slots report rows of 9, smaller ones a third of their size: 18 gives 6
	 * and 9 gives 3.
	 */
	@ChestContainer.RowSizeCallback
	public int getRowSize()
	{
		int slotCount = chest.func_70302_i_();
		return (slotCount >= 27 ? 9 : slotCount / 3);
	}

	@Override
	public void func_75132_a(IContainerListener listener)
	{
		super.func_75132_a(listener);
		listener.func_71112_a(this, 0, chest.func_70302_i_());
	}

	/**
	 * Sends the size to every listener on each call, not only when it changes.
	 */
	@Override
	public void func_75142_b()
	{
		super.func_75142_b();

		for (IContainerListener listener : this.field_75149_d)
			listener.func_71112_a(this, 0, chest.func_70302_i_());
	}

	/**
	 * A name like a.b calls setCapacity with b and then a; a four-part name a.b.c.d uses d and
	 * then c; any other shape does nothing. The value is narrowed to byte, so counts above 127
	 * wrap.
	 */
	@SideOnly(Side.CLIENT)
	@Override
	public void func_75137_b(int id, int value)
	{
		if (value != chest.func_70302_i_())
		{
			String name = chest.func_70005_c_();
			String[] parts = name.split("\\.");

			if (parts.length == 2)
				ChestHelper.setCapacity(Minecraft.func_71410_x().field_71441_e, parts[1], parts[0], (byte) value);
			else if (parts.length == 4)
				ChestHelper.setCapacity(Minecraft.func_71410_x().field_71441_e, parts[3], parts[2], (byte) value);
		}
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return true;
	}

	@Override
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player)
	{
		// Refuses a hotbar swap (dragType 0 to 8 is read as a hotbar index) when that hotbar stack
		// is an ItemEnderBag with func_77952_i above 9. In that case null is returned without
		// calling super.
		if (clickType == ClickType.SWAP && (dragType >= 0 && dragType < 9))
		{
			ItemStack stack = player.field_71071_by.func_70301_a(dragType);
			if (stack != null && (stack.func_77973_b() instanceof ItemEnderBag) && stack.func_77952_i() > 9) return null;
		}

		return super.func_184996_a(slotId, dragType, clickType, player);
	}

	@Override
	public void func_75134_a(EntityPlayer player)
	{
		super.func_75134_a(player);
		if (chestTile != null) chestTile.func_174886_c(player);
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int slotNumber)
	{
		Slot clickedSlot = this.field_75151_b.get(slotNumber);

		if (clickedSlot != null && clickedSlot.func_75216_d())
		{
			ItemStack itemInSlot = clickedSlot.func_75211_c();

			if (itemInSlot == null)
				return null;

			ItemStack returnStack = itemInSlot.func_77946_l();
			// The split between chest side and player side is the chest's reported size, not the
			// fixed 54.
			int lastStorageSlot = chest.func_70302_i_();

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
