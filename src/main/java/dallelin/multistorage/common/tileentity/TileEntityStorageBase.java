/*
 * Keeps a storage tile's inventory, sized by the storage level read from its block state, together
 * with two material stacks that feed the block's model and tints. It also offers that inventory to
 * other code as an item handler capability. Loading from NBT can swap in a new inventory when the
 * saved level differs, and then drops the handler already handed out. setTextureInfo and
 * processNBT both reset the cached tints to -1 and ask for a model-data refresh. getModelData
 * passes the materials to the model in the same tag form used for saving.
 */
package dallelin.multistorage.common.tileentity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.client.model.data.ModelProperties;
import dallelin.core.common.UseContext;
import dallelin.core.common.inventory.InventoryInternal;
import dallelin.core.common.tileentity.TileEntityBase;
import dallelin.multistorage.common.block.EnumStorageLevel;
import dallelin.multistorage.common.block.IStorageLevel;
import dallelin.multistorage.common.item.ITextured;
import dallelin.multistorage.common.item.ItemBlockStorage;

/**
 * Base of the storage tiles: an inventory sized by the block's storage level, two texture
 * materials, and the item handler capability over the inventory.
 */
public abstract class TileEntityStorageBase extends TileEntityBase implements IStorageBase
{
	/**
	 * Given to every inventory this tile creates, including ones rebuilt on load.
	 */
	private final String nameKey;
	/**
	 * Replaced by processNBT when the saved level differs, so a reference held elsewhere can point
	 * at a discarded inventory.
	 */
	protected Container inventory;
	private EnumStorageLevel storageLevel;
	/**
	 * Index 0 and 1 are the two materials; an empty entry means the default material for that
	 * index.
	 */
	private final ItemStack[] textureItems = new ItemStack[] { ItemStack.f_41583_, ItemStack.f_41583_ };
	/**
	 * Cached tint per material, where -1 means not yet worked out; getTint fills it on the client.
	 */
	private final int[] materialColor = new int[] { -1, -1 };
	/**
	 * Empty until getCapability first builds a wrapper, and empty again after invalidateCaps.
	 */
	private LazyOptional<IItemHandler> itemHandler = LazyOptional.empty();

	public TileEntityStorageBase(BlockEntityType<?> type, BlockPos pos, BlockState state, String nameKey)
	{
		super(type, pos, state);
		this.nameKey = nameKey;
		// The block must implement IStorageLevel, or this cast throws.
		this.storageLevel = ((IStorageLevel) state.m_60734_()).getStorageLevel(state);
		// The abstract size methods run here, during construction.
		this.inventory = createInventory(storageLevel);
	}

	/** Number of slots at the level. */
	protected abstract int getChestSize(EnumStorageLevel level);

	/** Largest stack a slot takes at the level. */
	protected abstract int getChestStackSize(EnumStorageLevel level);

	protected Container createInventory(EnumStorageLevel level)
	{
		// The slot count comes from getChestSize and the per-slot limit from getChestStackSize,
		// both at the given level.
		return new InventoryInternal(this, "internal", getChestSize(level), nameKey).setMaxStackSize(getChestStackSize(level));
	}

	public EnumStorageLevel getStorageLevel()
	{
		return this.storageLevel;
	}

	public Container getChest()
	{
		return this.inventory;
	}

	@Override
	protected void buildNBT(CompoundTag nbtTag)
	{
		// The level is stored by name so processNBT can turn it back with byName.
		nbtTag.m_128359_(ItemBlockStorage.KEY_LEVEL, storageLevel.m_7912_());
		// Items are written only for an InventoryInternal; another inventory type saves none here.
		if (inventory instanceof InventoryInternal) ((InventoryInternal) inventory).writeToNBT(nbtTag, "items");
		writeTextureItems(nbtTag);
	}

	/**
	 * A saved level other than the current one resizes the inventory before the items are read.
	 */
	@Override
	protected void processNBT(CompoundTag nbtTag)
	{
		if (nbtTag.m_128441_(ItemBlockStorage.KEY_LEVEL))
		{
			EnumStorageLevel level = EnumStorageLevel.byName(nbtTag.m_128461_(ItemBlockStorage.KEY_LEVEL));
			if (level != storageLevel)
			{
				storageLevel = level;
				inventory = createInventory(level);
				// Drops the wrapper over the old inventory, so the next getCapability wraps the
				// new one.
				invalidateCaps();
			}
		}

		// Without an "items" tag the current contents stay as they are.
		if (inventory instanceof InventoryInternal && nbtTag.m_128441_("items")) ((InventoryInternal) inventory).readFromNBT(nbtTag, "items");

		for (int index = 0; index < 2; index++)
		{
			String key = ITextured.MATERIAL_KEYS[index];
			// A key missing from the tag clears that material to empty rather than keeping the old
			// one.
			textureItems[index] = nbtTag.m_128441_(key) ? ItemStack.m_41712_(nbtTag.m_128469_(key)) : ItemStack.f_41583_;
			// Forces the tint to be worked out again from the new material.
			materialColor[index] = -1;
		}

		// Lets the model pick up the loaded materials.
		requestModelDataUpdate();
	}

	/** Writes the materials under `texture1_item` and `texture2_item`; empty ones are left out. */
	public void writeTextureItems(CompoundTag nbtTag)
	{
		for (int index = 0; index < 2; index++)
		{
			if (!textureItems[index].m_41619_()) nbtTag.m_128365_(ITextured.MATERIAL_KEYS[index], textureItems[index].m_41739_(new CompoundTag()));
		}
	}

	/** Takes the materials of the placed item. */
	public void setTextureInfo(ItemStack stack)
	{
		for (int index = 0; index < 2; index++)
		{
			// An item without a material here leaves that index empty, so the default material is
			// used.
			textureItems[index] = ITextured.getMaterial(stack, index);
			materialColor[index] = -1;
		}

		m_6596_();
		requestModelDataUpdate();
	}

	public Pair<ItemStack, ItemStack> getTextureItems()
	{
		return Pair.of(textureItems[0], textureItems[1]);
	}

	@Override
	public ItemStack[] getMaterials()
	{
		// Returns the live array, not a copy.
		return this.textureItems;
	}

	/**
	 * The block colour of material 0 or 1 (its default when absent), worked out on the client;
	 * -1 until then.
	 */
	public int getTint(int index)
	{
		// The lambda runs only on the client dist; anywhere else the cached value, -1 at first, is
		// returned.
		DistExecutor.runWhenOn(Dist.CLIENT, () -> () ->
		{
			// Worked out once per material until a reset, and skipped while f_58857_ is null.
			if (materialColor[index] == -1 && f_58857_ != null)
			{
				ItemStack material = textureItems[index].m_41619_() ? ITextured.DEFAULT_MATERIALS[index] : textureItems[index];
				// Colours the block state that the material would place, at this tile's position,
				// with tint index 0.
				materialColor[index] = Minecraft.m_91087_().m_91298_().m_92577_(UseContext.getBlockPlacementStateFor(material, f_58857_), f_58857_, f_58858_, 0);
			}
		});

		// The client lambda runs before this line, so a first call already returns the new colour.
		return materialColor[index];
	}

	@Override
	public ModelData getModelData()
	{
		CompoundTag nbtTag = new CompoundTag();
		writeTextureItems(nbtTag);
		// Empty materials are left out of this tag, just as they are left out of the saved data.
		return ModelData.builder().with(ModelProperties.NBTProperty, nbtTag).build();
	}

	/** Every stored stack. */
	@Override
	public void addExtraDrops(List<ItemStack> items)
	{
		// The stored stacks themselves are added, not copies, and empty slots are skipped.
		for (int slotId = 0; slotId < inventory.m_6643_(); slotId++)
		{
			ItemStack stack = inventory.m_8020_(slotId);
			if (!stack.m_41619_()) items.add(stack);
		}
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side)
	{
		if (capability == ForgeCapabilities.ITEM_HANDLER)
		{
			// One wrapper serves every side until invalidateCaps; it wraps whatever inventory is
			// current when it is built.
			if (!itemHandler.isPresent()) itemHandler = LazyOptional.of(() -> new InvWrapper(inventory));
			return itemHandler.cast();
		}

		return super.getCapability(capability, side);
	}

	/** The capabilities of the parent, skipping this class's item handler. */
	protected <T> LazyOptional<T> getCapabilityBypassParent(Capability<T> capability, Direction side)
	{
		// Lets a subclass offer its own item handler while still reaching the parent's other
		// capabilities.
		return super.getCapability(capability, side);
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		itemHandler.invalidate();
		// Resetting to empty makes isPresent false, which tells getCapability to build a new
		// wrapper.
		itemHandler = LazyOptional.empty();
	}
}
