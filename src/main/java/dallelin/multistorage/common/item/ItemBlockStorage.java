package dallelin.multistorage.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import dallelin.multistorage.common.block.EnumStorageLevel;

/**
 * Item of a storage block; its storage level is kept in its tag under `storage_level`, the key the
 * tile reads too. NORMAL is stored as no key, so a plain item and a NORMAL one stack.
 */
public class ItemBlockStorage extends BlockItem
{
	public static final String KEY_LEVEL = "storage_level";

	public ItemBlockStorage(Block block, Properties properties)
	{
		super(block, properties);
	}

	public static EnumStorageLevel getStorageLevel(ItemStack stack)
	{
		CompoundTag nbtTag = stack.m_41783_();
		// A missing tag or key reads as NORMAL, matching setStorageLevel, which never writes
		// NORMAL.
		return nbtTag != null && nbtTag.m_128441_(KEY_LEVEL) ? EnumStorageLevel.byName(nbtTag.m_128461_(KEY_LEVEL)) : EnumStorageLevel.NORMAL;
	}

	public static ItemStack setStorageLevel(ItemStack stack, EnumStorageLevel level)
	{
		// Other levels are stored by name, which byName reads back.
		if (level == EnumStorageLevel.NORMAL)
		{
			CompoundTag nbtTag = stack.m_41783_();
			if (nbtTag != null)
			{
				nbtTag.m_128473_(KEY_LEVEL);
				// A tag left empty is dropped, so the stack matches a plain one and they stack.
				if (nbtTag.m_128456_()) stack.m_41751_(null);
			}
		}
		else stack.m_41784_().m_128359_(KEY_LEVEL, level.m_7912_());
		return stack;
	}
}
