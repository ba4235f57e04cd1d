// Stand-in for Minecraft's ResourceKey: a registry name plus an entry location.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T>
{
	private final ResourceLocation registry;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location)
	{
		this.registry = registry;
		this.location = location;
	}

	public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName)
	{ return new ResourceKey<>(new ResourceLocation("root"), registryName); }

	public ResourceLocation m_135782_() { return location; }

	@Override
	public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }

	@Override
	public boolean equals(Object o)
	{ return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }

	@Override
	public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
}
