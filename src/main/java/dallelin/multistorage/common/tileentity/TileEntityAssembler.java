/*
 * Block entity for a two-part assembler. Ghost slots 0 and 1 pick the parts for the current
 * EnumAssemblerOption, and slot 3 holds a preview of the result. Slot 5 takes items to break back
 * into parts, and slots 6 to 14 are storage: crafting draws from them and deconstruction fills
 * them. The static tick refreshes the preview and runs deconstruction. Item handlers are exposed
 * per face through a SidedWrapper and are cached per side until the block state changes.
 */
package dallelin.multistorage.common.tileentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;

import dallelin.core.client.gui.EntityGuiItem;
import dallelin.core.common.Function;
import dallelin.core.common.TagHelper;
import dallelin.core.common.inventory.IOutputSlot;
import dallelin.core.common.inventory.ISidedWrapper;
import dallelin.core.common.inventory.InventoryInternal;
import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.InventoryAssembler;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemBlockStorage;
import dallelin.multistorage.common.misc.EnumAssemblerOption;

public class TileEntityAssembler extends TileEntityBase implements ISidedWrapper, IOutputSlot
{
	public InventoryInternal inventory;
	private final SidedWrapper sidedWrapper;
	public EnumAssemblerOption assemblerOption = EnumAssemblerOption.STACKING;
	/**
	 * Entry 0 holds the last stack seen in slot 5 and entries 1 and 2 hold the two parts it
	 * yields. Parts are worked out again only when slot 5 no longer matches entry 0 by
	 * Function.areItemStacksEqual.
	 */
	private final ItemStack[] deconstructCache = new ItemStack[] { ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_ };
	private EntityGuiItem displayItem = null;
	/**
	 * Result of the current option for the ghost inputs, with its count set to the crafted amount.
	 * It stays empty until updateOutput finds a result.
	 */
	private ItemStack outputItem = ItemStack.f_41583_;

	public TileEntityAssembler(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.ASSEMBLER.get(), pos, state);
		inventory = new InventoryAssembler(this);
		InventoryAssembler inv = (InventoryAssembler) inventory;
		sidedWrapper = new ISidedWrapper.SidedWrapper(3,
			inv.getWrapperBasic(), // 0
			inv.getWrapperDeconstruct(), // 1
			inv.getWrapperOutput(), // 2
			inv.getWrapperStorage() // 3
		);
		// The bottom face exposes the output wrapper, the top exposes the storage wrapper, and all
		// four sides expose the basic wrapper, using the indices listed above.
		sidedWrapper.setFaceIndex(Direction.DOWN, 2);
		sidedWrapper.setFaceIndex(Direction.UP, 3);
		sidedWrapper.setFaceIndex(Direction.NORTH, 0);
		sidedWrapper.setFaceIndex(Direction.SOUTH, 0);
		sidedWrapper.setFaceIndex(Direction.WEST, 0);
		sidedWrapper.setFaceIndex(Direction.EAST, 0);
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		nbtTag.m_128359_("assembler_option", assemblerOption.getName());
		inventory.writeToNBT(nbtTag, "items");
		sidedWrapper.writeToNBT(nbtTag);
	}

	@Override
	protected void processNBT(CompoundTag nbtTag)
	{
		assemblerOption = EnumAssemblerOption.byName(nbtTag.m_128461_("assembler_option"));
		inventory.readFromNBT(nbtTag, nbtTag.m_128441_("items") ? "items" : "inventory"); // Tag used to be "inventory"
		sidedWrapper.readFromNBT(nbtTag);
	}

	@Override
	public void m_155250_(BlockState state)
	{
		super.m_155250_(state);
		// Dropping the cached handlers here makes the next getCapability call build them again for
		// the new state.
		invalidateCaps();
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		// Invalidating before clearing tells holders of the old LazyOptionals that they are stale.
		// Clearing forces fresh handlers on the next request.
		cachedCapabilityMap.values().forEach(LazyOptional::invalidate);
		cachedCapabilityMap.clear();
	}

	private final Map<Direction, LazyOptional<IItemHandler>> cachedCapabilityMap = new HashMap<>();

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side)
	{
		if (capability == ForgeCapabilities.ITEM_HANDLER)
		{
			// The facing passed is always SOUTH, so the result depends only on the requested side.
			// A handler that is not present is cached as well, and such requests fall through to
			// super.
			if (!cachedCapabilityMap.containsKey(side)) cachedCapabilityMap.put(side, sidedWrapper.getWrapper(Direction.SOUTH, side));
			LazyOptional<?> handler = cachedCapabilityMap.get(side);
			if (handler != null && handler.isPresent()) return handler.cast();
		}
		return super.getCapability(capability, side);
	}

	public SidedWrapper getSidedWrapper()
	{
		return sidedWrapper;
	}

	public static void tick(Level world, BlockPos pos, BlockState state, TileEntityAssembler tile)
	{
		// The output is recomputed only while it or the stored preview in slot 3 is empty.
		if (tile.outputItem.m_41619_() || tile.inventory.getContents()[3].m_41619_()) tile.updateOutput();
		ItemStack deconStack = tile.inventory.m_8020_(5);
		if (!deconStack.m_41619_())
		{
			Optional<EnumAssemblerOption> optional = EnumAssemblerOption.findOrFail(deconStack.m_41720_());
			if (optional.isPresent())
			{
				// needed is the option's craft count after storage-block bonuses, so
				// deconstruction waits until slot 5 holds at least one full batch.
				int needed = tile.getCraftedAmount(optional.get(), deconStack);
				if (deconStack.m_41613_()>=needed) tile.deconstruct(needed);
			}
		}
	}

	private void deconstruct(int needed)
	{
		ItemStack deconStack = inventory.m_8020_(5);
		if (deconStack.m_41619_()) return;

		// An ITextured item with a storage-level drop yields that drop plus one copy of itself set
		// one level lower. Without a drop it yields its two materials. Other items yield the
		// option's two default items.
		if (!Function.areItemStacksEqual(deconstructCache[0], deconStack))
		{
			deconstructCache[0] = deconStack;

			Item item = deconStack.m_41720_();
			if (item instanceof ITextured)
			{
				EnumStorageLevel storageLevel = ItemBlockStorage.getStorageLevel(deconStack);
				ItemStack upgrade = storageLevel.getDrop();

				if (upgrade.m_41619_())
				{
					deconstructCache[1] = ITextured.getMaterial(deconStack, 0);
					deconstructCache[2] = ITextured.getMaterial(deconStack, 1);
				}
				else
				{
					deconstructCache[1] = upgrade;
					deconstructCache[2] = ItemBlockStorage.setStorageLevel(deconStack.m_41777_().m_41620_(1), EnumStorageLevel.values()[storageLevel.ordinal()-1]);
				}
			}
			else EnumAssemblerOption.findOrFail(item).ifPresent(enumAssemblerOption ->
			{
				deconstructCache[1] = enumAssemblerOption.getDefaultItem(true);
				deconstructCache[2] = enumAssemblerOption.getDefaultItem(false);
			});
		}

		// Without two non-empty parts nothing is moved and slot 5 is left untouched.
		if (deconstructCache[1].m_41619_() || deconstructCache[2].m_41619_()) return;

		int[] slots = new int[] { -1, -1 };
		HashMap<Byte,ItemStack> changes = new HashMap<>();
		for (byte index = 0; index < 2; index++) // Validate inventory contents first. This will avoid filling half open slots when we don't have enough for both.
		{
			// Pass 0 looks for a partial stack of the part to grow by one. Only if none is found
			// does pass 1 take the first empty slot for a copy of the part, and breaking search
			// leaves both loops. Lookups go through changes, so the second part sees the first
			// part's plan. Example: both parts are the same item and slot 7 holds 63 of 64. Part
			// one fills slot 7 to 64, and part two, finding it full, takes the first empty slot.
			search:
			for (byte pass = 0; pass < 2; pass++) for (byte slot = 6; slot < 15; slot++)
			{
				ItemStack stack = changes.containsKey(slot) ? changes.get(slot) : inventory.getContents()[slot];
				if (pass==0 && !stack.m_41619_())
				{
					if (stack.m_41613_()<stack.m_41741_() && Function.areItemStacksEqual(stack, deconstructCache[1+index]))
					{
						slots[index] = slot;
						stack = stack.m_41777_();
						stack.m_41769_(1);
						changes.put(slot, stack);
						break search;
					}
				}
				else if (pass==1 && stack.m_41619_())
				{
					slots[index] = slot;
					changes.put(slot, deconstructCache[1+index].m_41777_());
					break search;
				}
			}
		}

		// Changes are written into the contents array only when both parts found a slot. Then
		// needed items are taken from slot 5, which becomes empty when fewer than one would
		// remain, and the block entity is marked changed.
		if (slots[0]>-1 && slots[1]>-1)
		{
			for (Map.Entry<Byte, ItemStack> entry : changes.entrySet()) inventory.getContents()[entry.getKey()] = entry.getValue();

			if (deconStack.m_41613_()-needed<1) deconStack = ItemStack.f_41583_;
			else deconStack.m_41774_(needed);

			inventory.m_6836_(5, deconStack);

			m_6596_();
		}
	}

	/**
	 * Adds every non-empty stack from slot 4 to the end of the inventory, so the ghost slots 0 to
	 * 2 and the preview in slot 3 are left out.
	 */
	public void addExtraDrops(List<ItemStack> items)
	{
		for (int slotId = 4; slotId < inventory.getContents().length; slotId++)
		{
			ItemStack stack = inventory.m_8020_(slotId);
			if (!stack.m_41619_()) items.add(stack);
		}
	}

	private int getCraftedAmount(EnumAssemblerOption option, ItemStack item)
	{
		// Starts from the option's craft count and applies its bonus once for each of the item's
		// two materials tagged as a storage block, giving zero, one or two bonuses. A result of
		// zero or less becomes 1.
		int count = option.getCraftCount();
		if (isStorageBlock(ITextured.getMaterial(item, 0))) count = option.applyBonusTo(count);
		if (isStorageBlock(ITextured.getMaterial(item, 1))) count = option.applyBonusTo(count);
		return count>0 ? count : 1;
	}

	private boolean isStorageBlock(ItemStack stack)
	{
		return !stack.m_41619_() && TagHelper.isItemInTag(stack, Tags.Items.STORAGE_BLOCKS);
	}

	public void updateOutput()
	{
		// Without a level nothing is computed, and the previous output is kept.
		if (this.f_58857_==null) return;

		// Normalising the ghost slots first replaces invalid or empty inputs with the option's
		// defaults before the output is asked for.
		setGhostSlot(0, inventory.m_8020_(0));
		setGhostSlot(1, inventory.m_8020_(1));
		outputItem = assemblerOption.getOutput(inventory.m_8020_(0), inventory.m_8020_(1));

		// An empty output leaves slot 3 and displayItem as they were. Because tick recomputes
		// whenever outputItem is empty, the lookup repeats every tick.
		if (!outputItem.m_41619_())
		{
			outputItem.m_41764_(getCraftedAmount(assemblerOption, outputItem));
			ItemStack displayStack = outputItem.m_41777_();
			displayStack.m_41764_(1);

			// The preview entity is built only on the physical client, so on a dedicated server
			// displayItem stays null.
			DistExecutor.runWhenOn(Dist.CLIENT, () -> () ->
			{
				displayItem = new EntityGuiItem(this.f_58857_, 0D, 0D, 0D, displayStack);
			});

			// The preview is only placed in slot 3 when both ghost slots hold items, default ones
			// included.
			if (!inventory.m_8020_(0).m_41619_() && !inventory.m_8020_(1).m_41619_()) inventory.m_6836_(3, outputItem.m_41777_());
			else inventory.m_6836_(3, ItemStack.f_41583_);
		}
	}

	public EntityGuiItem getEntity()
	{
		// May still return null on a server or when no output exists.
		if (this.displayItem == null) updateOutput();
		return displayItem;
	}

	public boolean canCraft()
	{
		// Each storage stack is first tested against part 0. If parts 0 and 1 are equal, that same
		// stack also satisfies part 1 when it holds more than one item. So one stack of 2, or two
		// matching stacks of 1 in different slots, pass, while a single item does not.
		ItemStack[] craftStacks = new ItemStack[] { inventory.m_8020_(0), inventory.m_8020_(1), inventory.m_8020_(2) };
		boolean[] hasItem = new boolean[] { false, false, false };
		for (byte slot = 6; slot < 15; slot++)
		{
			ItemStack stack = inventory.m_8020_(slot);
			if (!stack.m_41619_())
			{
				if (!hasItem[0] && Function.areItemStacksEqual(stack, craftStacks[0]))
				{
					hasItem[0] = true;
					if (!hasItem[1] && Function.areItemStacksEqual(craftStacks[0], craftStacks[1]) && stack.m_41613_()>1) hasItem[1] = true;
					continue;
				}

				if (!hasItem[1] && Function.areItemStacksEqual(stack, craftStacks[1])) hasItem[1] = true;
			}
		}

		return hasItem[0] && hasItem[1];
	}

	public void doCraft()
	{
		// Removes one item per ghost part from the first matching storage stacks and empties a
		// slot whose last item is taken. The inner loop lets one stack supply both parts when they
		// are equal. It does not check that both parts were found; canCraft is the check for that.
		ItemStack[] craftStacks = new ItemStack[] { inventory.m_8020_(0), inventory.m_8020_(1), inventory.m_8020_(2) };
		boolean[] hasItem = new boolean[] { false, false, false };
		for (byte slot = 6; slot < 15; slot++)
		{
			ItemStack stack = inventory.m_8020_(slot);
			if (!stack.m_41619_())
			{
				for (byte part = 0; part < 2; part++)
				{
					if (!hasItem[part] && Function.areItemStacksEqual(stack, craftStacks[part]))
					{
						hasItem[part] = true;
						if (stack.m_41613_()==1) inventory.m_6836_(slot, stack = ItemStack.f_41583_);
						else
						{
							stack.m_41774_(1);
							inventory.m_6836_(slot, stack);
						}
					}
				}
			}
		}
	}

	public void setGhostSlot(int slotId, ItemStack stack)
	{
		// Only slots 0 to 2 are ghost slots, and other ids are ignored.
		if (slotId < 0 || slotId > 2)
		{
			return;
		}

		// A non-empty stack the option accepts is stored as a one-item copy. Anything else is
		// replaced by the option's default: slot 0 asks for the first part's default, and slots 1
		// and 2 ask for the second.
		if (!stack.m_41619_() && assemblerOption.validate(stack, slotId==0, this.f_58857_))
		{
			inventory.m_6836_(slotId, stack.m_41777_().m_41620_(1));
		}
		else
		{
			inventory.m_6836_(slotId, assemblerOption.getDefaultItem(slotId==0));
		}
	}

	@Override
	public boolean canTakeFromOutputSlot(int slotId, Player player)
	{
		// Slots other than 3 are never restricted. The preview in slot 3 needs the player's
		// ability flag or ingredients available per canCraft.
		return slotId!=3 || player.m_150110_().f_35937_ || canCraft();
	}

	@Override
	public ItemStack shrinkStackSize(int slotId, Player player, int amount)
	{
		if (slotId!=3) return ItemStack.f_41583_;
		// Only a player with that ability flag gets a copy of the slot 3 preview; everyone else
		// receives an empty stack.
		if (player.m_150110_().f_35937_) return inventory.m_8020_(3).m_41777_();
		return ItemStack.f_41583_;
	}

	@Override
	public void onPickupFromOutputSlot(int slotId, Player player, ItemStack stack)
	{

	}

	public ItemStack getOutputItem()
	{
		// Returns a copy, so callers cannot change the cached output or its count.
		return outputItem!=null ? outputItem.m_41777_() : ItemStack.f_41583_;
	}
}
