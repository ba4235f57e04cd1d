// Stand-in for Forge's ForgeRegistry: a named registry of values by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V>
{
	private static final Map<String, ForgeRegistry<?>> BY_NAME = new HashMap<>();

	private final String name;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

	public ForgeRegistry(String name)
	{
		this.name = name;
		BY_NAME.put(name, this);
	}

	/**
	 * The registry of that name, made empty on first use (for registries named by a vanilla key).
	 */
	@SuppressWarnings("unchecked")
	public static <V> ForgeRegistry<V> byName(String name)
	{
		ForgeRegistry<?> registry = BY_NAME.get(name);
		return registry != null ? (ForgeRegistry<V>) registry : new ForgeRegistry<>(name);
	}

	/**
	 * Adds a value under its id (host side: registry events and vanilla content).
	 */
	public void register(ResourceLocation key, V value)
	{
		// A null value is accepted here; Forge's registry rejects it.
		if (values.containsKey(key)) throw new IllegalStateException("Duplicate id " + key + " in " + name);
		values.put(key, value);
		keys.put(value, key);
	}

	public V getValue(ResourceLocation key)
	{
		return values.get(key);
	}

	public ResourceLocation getKey(V value)
	{
		return keys.get(value);
	}

	public Collection<V> getValues()
	{
		return values.values();
	}

	public Set<Map.Entry<ResourceLocation, V>> getEntries()
	{
		return values.entrySet();
	}
}
