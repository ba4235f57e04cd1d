// Replacement for the dallelin core library's InventoryInternal: a block entity's own inventory, saved under a key and counting its viewers.
package dallelin.core.common.inventory;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class InventoryInternal implements Container, Nameable
{
	protected final BlockEntity invOwner;
	protected final Component name;
	public ItemStack[] contents;
	protected int maxStackSize = 64;
	protected int numPlayersUsing;

	/**
	 * @param invOwner the tile the inventory belongs to (may be null)
	 * @param id       what the inventory is, e.g. "internal"
	 * @param size     number of slots
	 * @param nameKey  translation key of the inventory's name
	 */
	public InventoryInternal(BlockEntity invOwner, String id, int size, String nameKey)
	{
		this.invOwner = invOwner;
		this.name = Component.m_237115_(nameKey);
		this.contents = new ItemStack[size];
		Arrays.fill(this.contents, ItemStack.f_41583_);
	}

	public InventoryInternal setMaxStackSize(int maxStackSize)
	{
		this.maxStackSize = maxStackSize;
		return this;
	}

	public ItemStack[] getContents()
	{
		return this.contents;
	}

	@Override public int m_6643_() { return this.contents.length; }
	@Override public int m_6893_() { return this.maxStackSize; }

	@Override
	public boolean m_7983_()
	{
		for (ItemStack stack : this.contents) if (!stack.m_41619_()) return false;
		return true;
	}

	@Override
	public ItemStack m_8020_(int slotId)
	{
		return slotId >= 0 && slotId < this.contents.length ? this.contents[slotId] : ItemStack.f_41583_;
	}

	@Override
	public ItemStack m_7407_(int slotId, int amount)
	{
		ItemStack stack = m_8020_(slotId);
		if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
		ItemStack taken = stack.m_41620_(amount);
		if (stack.m_41619_()) this.contents[slotId] = ItemStack.f_41583_;
		m_6596_();
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slotId)
	{
		ItemStack stack = m_8020_(slotId);
		if (slotId >= 0 && slotId < this.contents.length) this.contents[slotId] = ItemStack.f_41583_;
		return stack;
	}

	@Override
	public void m_6836_(int slotId, ItemStack stack)
	{
		if (slotId < 0 || slotId >= this.contents.length) return;
		this.contents[slotId] = stack == null ? ItemStack.f_41583_ : stack;
		if (this.contents[slotId].m_41613_() > m_6893_()) this.contents[slotId].m_41764_(m_6893_());
		m_6596_();
	}

	@Override
	public void m_6596_()
	{
		if (this.invOwner != null) this.invOwner.m_6596_();
	}

	/** Usable while the player is in reach and the block still holds this tile. */
	@Override
	public boolean m_6542_(Player player)
	{
		return blockUnchanged() && inReachOf(player);
	}

	/** Within 8 blocks of the tile's centre; always true without a tile. */
	public boolean inReachOf(Player player)
	{
		if (this.invOwner == null) return true;
		BlockPos pos = this.invOwner.m_58899_();
		return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
	}

	/** Whether the tile is still the one at its position; always true without a tile or level. */
	public boolean blockUnchanged()
	{
		if (this.invOwner == null || this.invOwner.m_58904_() == null) return true;
		return this.invOwner.m_58904_().m_7702_(this.invOwner.m_58899_()) == this.invOwner;
	}

	@Override
	public void m_5856_(Player player)
	{
		this.numPlayersUsing = Math.max(0, this.numPlayersUsing) + 1;
		sendViewers();
	}

	@Override
	public void m_5785_(Player player)
	{
		this.numPlayersUsing = Math.max(0, this.numPlayersUsing - 1);
		sendViewers();
	}

	/** Block event 1 carries the viewer count to the tile (for example a chest's lid). */
	private void sendViewers()
	{
		if (this.invOwner == null) return;
		Level world = this.invOwner.m_58904_();
		if (world == null) return;
		world.m_7696_(this.invOwner.m_58899_(), this.invOwner.m_58900_().m_60734_(), 1, this.numPlayersUsing);
	}

	@Override
	public boolean m_7013_(int slotId, ItemStack stack)
	{
		return true;
	}

	@Override
	public void m_6211_()
	{
		Arrays.fill(this.contents, ItemStack.f_41583_);
		m_6596_();
	}

	/** Writes the non-empty slots as a list of stacks with a "slot" byte, under the key. */
	public void writeToNBT(CompoundTag nbtTag, String key)
	{
		ListTag list = new ListTag();

		for (int slotId = 0; slotId < this.contents.length; slotId++)
		{
			if (!this.contents[slotId].m_41619_())
			{
				CompoundTag entry = new CompoundTag();
				entry.m_128405_("slot", slotId);
				this.contents[slotId].m_41739_(entry);
				list.add(entry);
			}
		}

		nbtTag.m_128365_(key, list);
	}

	/** Clears the slots, then reads what writeToNBT wrote; slots outside the size are skipped. */
	public void readFromNBT(CompoundTag nbtTag, String key)
	{
		Arrays.fill(this.contents, ItemStack.f_41583_);
		ListTag list = nbtTag.m_128437_(key, 10);

		for (int index = 0; index < list.size(); index++)
		{
			CompoundTag entry = list.m_128728_(index);
			int slotId = entry.m_128451_("slot");
			if (slotId >= 0 && slotId < this.contents.length) this.contents[slotId] = ItemStack.m_41712_(entry);
		}
	}

	@Override public Component m_7755_() { return this.name; }
	@Override public Component m_7770_() { return this.name; }
}
