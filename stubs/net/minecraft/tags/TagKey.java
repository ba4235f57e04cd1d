// Stand-in for Minecraft's TagKey: a named tag of a registry; its members are a plain set the host (data) fills.
package net.minecraft.tags;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T>
{
	public final ResourceLocation f_203868_;
	/** The values the tag holds (in Minecraft they come from data packs). */
	public final Set<T> members = new LinkedHashSet<>();
	/** For an item tag copied from a block tag (as data packs do): the blocks whose items are members too. */
	public TagKey<net.minecraft.world.level.block.Block> copiedFrom;

	private TagKey(ResourceLocation location)
	{
		this.f_203868_ = location;
	}

	/**
	 * The registry is ignored, and unlike Minecraft, keys with equal names are not equal.
	 */
	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location)
	{ return new TagKey<>(location); }

	@Override
	public String toString() { return "TagKey[" + f_203868_ + "]"; }
}
