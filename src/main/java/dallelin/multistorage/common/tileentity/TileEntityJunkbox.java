package dallelin.multistorage.common.tileentity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import dallelin.core.common.inventory.InventoryInternal;
import dallelin.multistorage.Roster;
import dallelin.multistorage.common.block.BlockJunkbox;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.inventory.InventoryMergeWrapper;
import dallelin.multistorage.common.item.ITextured;

/**
 * Storage tile of a junkbox: each half is its own chest (the lower one is the base inventory) with
 * its own two materials.
 */
public class TileEntityJunkbox extends TileEntityStorageBase
{
	private static final String NAME = "block.multistorage.junkbox";
	/**
	 * Not final: processNBT replaces it when a level change resizes the chests.
	 */
	private InventoryInternal upperChest;
	/**
	 * Materials 1 and 2 of the upper half, then of the lower half.
	 */
	private final ItemStack[] halfMaterials = new ItemStack[] { ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_ };
	/**
	 * Built on first request for the current slab type and dropped by invalidateCaps.
	 */
	private LazyOptional<IItemHandler> cachedCapability = LazyOptional.empty();

	public TileEntityJunkbox(BlockPos pos, BlockState state)
	{
		super(Roster.Tiles.JUNKBOX.get(), pos, state, NAME);
		// Made by the same createInventory and level as the lower chest, so both halves have the
		// same size.
		upperChest = (InventoryInternal) createInventory(getStorageLevel());
	}

	@Override
	protected int getChestSize(EnumStorageLevel level)
	{
		// For example a level with multiplier 2 gives 54 slots per half.
		return 27 * level.getMultiplier();
	}

	@Override
	protected int getChestStackSize(EnumStorageLevel level)
	{
		return 64;
	}

	public InventoryInternal getChest(boolean upper)
	{
		// The lower chest is the base inventory, cast to the type the upper one has.
		return upper ? upperChest : (InventoryInternal) this.inventory;
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		super.buildNBT(nbtTag);
		// Under its own key, so processNBT reads it back separately.
		upperChest.writeToNBT(nbtTag, "upper_items");
	}

	@Override
	protected void processNBT(CompoundTag nbtTag)
	{
		super.processNBT(nbtTag);
		// The base resizes the lower chest to a changed level; the upper one follows.
		if (upperChest.m_6643_() != inventory.m_6643_()) upperChest = (InventoryInternal) createInventory(getStorageLevel());
		// An absent key leaves the upper chest as it is.
		if (nbtTag.m_128441_("upper_items")) upperChest.readFromNBT(nbtTag, "upper_items");

		for (int index = 0; index < 4; index++)
		{
			// Indexes 0 and 1 give the upper keys, 2 and 3 the lower ones; the order must match
			// halfMaterials and setTextureInfo.
			String key = (index < 2 ? "upper_" : "lower_") + ITextured.MATERIAL_KEYS[index % 2];
			// A missing key clears the material, so a material removed since the last save does
			// not linger.
			halfMaterials[index] = nbtTag.m_128441_(key) ? ItemStack.m_41712_(nbtTag.m_128469_(key)) : ItemStack.f_41583_;
		}
	}

	/**
	 * Writes the materials of each half under `upper_texture1_item` to `lower_texture2_item`.
	 */
	@Override
	public void writeTextureItems(CompoundTag nbtTag)
	{
		for (int index = 0; index < 4; index++)
		{
			// Empty materials are left out; processNBT reads a missing key as empty.
			if (!halfMaterials[index].m_41619_()) nbtTag.m_128365_((index < 2 ? "upper_" : "lower_") + ITextured.MATERIAL_KEYS[index % 2], halfMaterials[index].m_41739_(new CompoundTag()));
		}
	}

	/**
	 * Takes the materials of the item placed as the upper or lower half.
	 */
	public void setTextureInfo(ItemStack stack, boolean upper)
	{
		// The upper half fills entries 0 and 1, the lower half 2 and 3.
		int offset = upper ? 0 : 2;
		halfMaterials[offset] = ITextured.getMaterial(stack, 0);
		halfMaterials[offset + 1] = ITextured.getMaterial(stack, 1);
		m_6596_();
		// Lets the model pick up the new materials.
		requestModelDataUpdate();
	}

	@Override
	public ItemStack[] getMaterials()
	{
		// The live array: a caller's change to it changes the tile's materials.
		return this.halfMaterials;
	}

	/** Both chests. */
	@Override
	public void addExtraDrops(List<ItemStack> items)
	{
		super.addExtraDrops(items);
		// Only slots holding items, added as they sit in the chest.
		for (int slotId = 0; slotId < upperChest.m_6643_(); slotId++) if (!upperChest.m_8020_(slotId).m_41619_()) items.add(upperChest.m_8020_(slotId));
	}

	@Override
	public void m_155250_(BlockState state)
	{
		super.m_155250_(state);
		// A half joined or the box changed: the chests automation reaches are rebuilt.
		invalidateCaps();
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		// Handlers given out before learn they are stale; the next request builds one for the
		// current halves.
		cachedCapability.invalidate();
		cachedCapability = LazyOptional.empty();
	}

	/**
	 * Automation reaches the chests of the halves that are there, the upper one first.
	 */
	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side)
	{
		if (capability == ForgeCapabilities.ITEM_HANDLER)
		{
			// Rebuilt only after invalidation, which m_155250_ triggers when the halves change.
			if (!cachedCapability.isPresent())
			{
				SlabType type = m_58900_().m_61143_(BlockJunkbox.TYPE);
				// A single top slab reaches only the upper chest and a bottom slab only the lower
				// one.
				Container chests = type == SlabType.TOP ? upperChest : type == SlabType.BOTTOM ? inventory : new InventoryMergeWrapper(NAME, upperChest, inventory);
				// The wrapper is made on first resolve, over the chest chosen here.
				cachedCapability = LazyOptional.of(() -> new InvWrapper(chests));
			}

			return cachedCapability.cast();
		}

		return getCapabilityBypassParent(capability, side);
	}
}
