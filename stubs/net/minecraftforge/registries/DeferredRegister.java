// Stand-in for Forge's DeferredRegister: entries of one mod for one registry, created when that registry's event fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T>
{
	private final ForgeRegistry<T> registry;
	private final String modId;
	private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ForgeRegistry<T> registry, String modId)
	{
		this.registry = registry;
		this.modId = modId;
	}

	public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId)
	{
		return new DeferredRegister<>(registry, modId);
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId)
	{
		return new DeferredRegister<>(ForgeRegistry.byName(key.m_135782_().toString()), modId);
	}

	/**
	 * Adds an entry; its supplier runs when the registry's event fires.
	 */
	@SuppressWarnings("unchecked")
	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier)
	{
		// Unlike Forge, which throws on a repeated name or a late call, this stub accepts both.
		RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
		entries.put((RegistryObject<T>) object, supplier);
		return object;
	}

	/**
	 * Binds this register to the mod bus, so the registry's event adds its entries.
	 */
	public void register(IEventBus bus)
	{
		bus.addListener(RegisterEvent.class, this::addEntries);
	}

	public Collection<RegistryObject<T>> getEntries()
	{
		return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
	}

	private void addEntries(RegisterEvent event)
	{
		if (event.getRegistry() != registry) return;

		for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : entries.entrySet())
		{
			T value = entry.getValue().get();
			registry.register(entry.getKey().getId(), value);
			entry.getKey().bind(value);
		}
	}
}
