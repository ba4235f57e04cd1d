/*
 * Presents several containers as one by laying their slots end to end in argument order, with null
 * arguments dropped. Per-slot calls walk the list, subtracting each member's size until the index
 * falls inside a member. Whole-inventory calls (mark changed, open, close, clear) go to every
 * member. It reports no custom name, so every name getter returns the component built from the key
 * it was given.
 */
package dallelin.multistorage.common.inventory;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import dallelin.core.common.inventory.InventoryInternal;

public class InventoryMergeWrapper implements Container, Nameable
{
	private final Container[] inventories;
	private final Component name;

	public InventoryMergeWrapper(String name, Container... inventories)
	{
		// Dropping nulls here lets every loop below call members without checks.
		this.inventories = Arrays.stream(inventories).filter(Objects::nonNull).toArray(Container[]::new);
		this.name = Component.m_237115_(name);
	}

	public Container[] getChests()
	{
		// Returns the backing array itself, so writes to it change what the wrapper merges.
		return this.inventories;
	}

	@Override
	public int m_6643_()
	{
		int size = 0;

		for (Container inventory : inventories)
		{
			size += inventory.m_6643_();
		}

		return size;
	}

	@Override
	public boolean m_7983_()
	{
		// True only if every member is empty, and also true when there are no members.
		for (Container inventory : inventories)
		{
			if (!inventory.m_7983_()) return false;
		}

		return true;
	}

	@Override
	public ItemStack m_8020_(int slotId)
	{
		// Example: with members of 27 and 54 slots, slot 30 maps to slot 3 of the second member.
		// Slot 81 or above falls through and reads empty.
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size) return inventory.m_8020_(slotId);
			else slotId -= size;
		}

		return ItemStack.f_41583_;
	}

	@Override
	public ItemStack m_7407_(int slotId, int amount)
	{
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size) return inventory.m_7407_(slotId, amount);
			else slotId -= size;
		}

		return ItemStack.f_41583_;
	}

	@Override
	public ItemStack m_8016_(int slotId)
	{
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size) return inventory.m_8016_(slotId);
			else slotId -= size;
		}

		return ItemStack.f_41583_;
	}

	@Override
	public void m_6836_(int slotId, ItemStack stack)
	{
		// An index past the last member is ignored without error.
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size)
			{
				inventory.m_6836_(slotId, stack);
				return;
			}
			else slotId -= size;
		}
	}

	@Override
	public int m_6893_()
	{
		// Starts from the Container default and keeps the smallest member limit, so a stack at
		// that size fits in any member.
		int maxStack = Container.super.m_6893_();

		for (Container inventory : inventories)
		{
			maxStack = Math.min(maxStack, inventory.m_6893_());
		}

		return maxStack;
	}

	@Override
	public void m_6596_()
	{
		for (Container inventory : inventories)
		{
			inventory.m_6596_();
		}
	}

	@Override
	public boolean m_6542_(Player player)
	{
		// For InventoryInternal members, one in reach is enough, but any member whose
		// blockUnchanged is false fails the whole check. Every other member must pass its own
		// check. With no members at all, the result is true.
		Boolean inReach = null;

		for (Container inventory : inventories)
		{
			if (inventory instanceof InventoryInternal)
			{
				InventoryInternal internal = (InventoryInternal)inventory;
				// The non-short-circuit | still calls inReachOf on every internal member after one
				// is in reach.
				inReach = inReach == null ? internal.inReachOf(player) : (inReach | internal.inReachOf(player));
				if (!internal.blockUnchanged()) return false;
			}
			else
			{
				if (!inventory.m_6542_(player)) return false;
			}
		}

		return (inReach != null ? inReach : true);
	}

	@Override
	public void m_5856_(Player player)
	{
		for (Container inventory : inventories)
		{
			inventory.m_5856_(player);
		}
	}

	@Override
	public void m_5785_(Player player)
	{
		for (Container inventory : inventories)
		{
			inventory.m_5785_(player);
		}
	}

	@Override
	public boolean m_7013_(int slotId, ItemStack stack)
	{
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size) return inventory.m_7013_(slotId, stack);
			else slotId -= size;
		}

		// Out-of-range indices refuse placement, and the take check below refuses them the same
		// way.
		return false;
	}

	public boolean m_271862_(Container container, int slotId, ItemStack stack) // canTakeItem
	{
		for (Container inventory : inventories)
		{
			int size = inventory.m_6643_();
			if (slotId < size) return inventory.m_271862_(container, slotId, stack);
			else slotId -= size;
		}

		return false;
	}

	@Override
	public void m_6211_()
	{
		for (Container inventory : inventories)
		{
			inventory.m_6211_();
		}
	}

	public Component m_7755_() // getName
	{
		return this.name;
	}

	@Override
	public boolean m_8077_() // hasCustomName
	{
		// Even with no custom name, m_7770_ returns the translated name rather than null.
		return false;
	}

	@Override
	public Component m_7770_() // getCustomName
	{
		return this.m_7755_();
	}

	@Override
	public Component m_5446_() // getDisplayName
	{
		return this.m_7755_();
	}
}
