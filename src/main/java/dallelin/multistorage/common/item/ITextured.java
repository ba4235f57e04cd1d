package dallelin.multistorage.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/**
 * An item made of two materials, kept in its tag under `texture1_item` and `texture2_item`.
 */
public interface ITextured
{
	/**
	 * What an item without materials looks like: oak log, then stone.
	 */
	public static final ItemStack[] DEFAULT_MATERIALS = new ItemStack[] { new ItemStack(Blocks.f_49999_), new ItemStack(Blocks.f_50069_) };

	/**
	 * Only indexes 0 and 1 exist, matching the two DEFAULT_MATERIALS entries; any other index
	 * fails with an array index exception wherever a key is looked up.
	 */
	public static final String[] MATERIAL_KEYS = new String[] { "texture1_item", "texture2_item" };

	/**
	 * The material at index 0 or 1; empty when the stack has none there.
	 */
	public static ItemStack getMaterial(ItemStack stack, int index)
	{
		if (stack.m_41619_()) return ItemStack.f_41583_;
		CompoundTag nbtTag = stack.m_41783_();
		// A stack without a tag, or without this key, has no material at that index.
		if (nbtTag == null || !nbtTag.m_128441_(MATERIAL_KEYS[index])) return ItemStack.f_41583_;
		return ItemStack.m_41712_(nbtTag.m_128469_(MATERIAL_KEYS[index]));
	}

	/**
	 * Stores one item of the material at index 0 or 1; an empty material removes it.
	 */
	public static ItemStack setMaterial(ItemStack stack, int index, ItemStack material)
	{
		if (material.m_41619_())
		{
			// A stack without a tag has nothing to remove.
			if (stack.m_41783_() != null) stack.m_41783_().m_128473_(MATERIAL_KEYS[index]);
		}
		else
		{
			// Whatever the material's count, one item is written, so a stack of 64 logs and a
			// single log store the same tag.
			ItemStack single = material.m_41777_();
			single.m_41764_(1);
			stack.m_41784_().m_128365_(MATERIAL_KEYS[index], single.m_41739_(new CompoundTag()));
		}
		// Returns the stack it changed, so calls chain as in EnumAssemblerOption.getOutput.
		return stack;
	}
}
