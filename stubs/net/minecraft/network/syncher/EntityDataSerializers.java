// Stand-in for Minecraft's EntityDataSerializers: the synced value kinds the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers
{
	public static final EntityDataSerializer<Integer> f_135028_ = value -> value;
	public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
}
