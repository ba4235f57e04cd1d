// Stand-in for Minecraft's ItemStack: an item with a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack
{
	public static final ItemStack f_41583_ = new ItemStack(null);

	private final Item item;
	private int count;
	@Nullable
	private CompoundTag tag;

	public ItemStack(ItemLike item)
	{ this(item, 1); }

	public ItemStack(ItemLike item, int count)
	{
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
	}

	/** Reads a stack saved by m_41739_; an unknown item gives the empty stack. */
	public static ItemStack m_41712_(CompoundTag nbt)
	{
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.m_128461_("id")));
		if (item == null) return f_41583_;
		ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
		if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
		return stack;
	}

	/** Writes id, Count and tag into the given compound and returns it. */
	public CompoundTag m_41739_(CompoundTag nbt)
	{
		ResourceLocation key = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
		nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
		nbt.m_128344_("Count", (byte) count);
		if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
		return nbt;
	}

	public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

	public Item m_41720_() { return m_41619_() ? null : item; }

	public int m_41613_() { return m_41619_() ? 0 : count; }

	public void m_41764_(int count) { this.count = count; }
	public void m_41769_(int amount) { m_41764_(count + amount); }
	public void m_41774_(int amount) { m_41764_(count - amount); }

	public int m_41741_() { return item == null ? 64 : item.getMaxStackSize(this); }

	public boolean m_41753_() { return m_41741_() > 1; }

	/** Takes up to amount off this stack into a new stack. */
	public ItemStack m_41620_(int amount)
	{
		int taken = Math.min(amount, m_41613_());
		ItemStack split = m_255036_(taken);
		m_41774_(taken);
		return split;
	}

	public ItemStack m_41777_()
	{
		if (m_41619_()) return f_41583_;
		ItemStack copy = new ItemStack(item, count);
		if (tag != null) copy.tag = tag.m_6426_();
		return copy;
	}

	public ItemStack m_255036_(int count)
	{
		if (m_41619_()) return f_41583_;
		ItemStack copy = m_41777_();
		copy.m_41764_(count);
		return copy;
	}

	@Nullable
	public CompoundTag m_41783_() { return tag; }

	public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

	public CompoundTag m_41784_()
	{
		if (tag == null) tag = new CompoundTag();
		return tag;
	}

	/** Whether the item is in the tag. */
	public boolean m_204117_(TagKey<Item> tagKey)
	{
		if (m_41619_()) return false;
		return tagKey.members.contains(item) || (tagKey.copiedFrom != null && item instanceof BlockItem blockItem && tagKey.copiedFrom.members.contains(blockItem.m_40614_()));
	}

	public Component m_41786_()
	{
		if (tag != null && tag.m_128469_("display").m_128425_("Name", 8))
		{
			Component name = Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name"));
			if (name != null) return name;
		}
		return item == null ? Component.m_237115_("block.minecraft.air") : item.m_7626_(this);
	}

	/** Same item (ignoring count and tag). */
	public static boolean m_41656_(ItemStack a, ItemStack b)
	{ return a.m_41720_() == b.m_41720_(); }

	public static boolean m_41746_(ItemStack a, ItemStack b)
	{
		if (a.m_41619_() && b.m_41619_()) return true;
		if (a.m_41619_() || b.m_41619_()) return false;
		return Objects.equals(a.tag, b.tag);
	}

	/** Same item and same tag (ignoring count). */
	public static boolean m_150942_(ItemStack a, ItemStack b)
	{ return m_41656_(a, b) && m_41746_(a, b); }

	/** Same item, count and tag (both empty counts as equal). */
	public static boolean m_41728_(ItemStack a, ItemStack b)
	{
		if (a.m_41619_() && b.m_41619_()) return true;
		return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
	}

	@Override
	public String toString()
	{ return m_41613_() + " " + (item == null ? "air" : item); }
}
