// Stand-in for Forge's RegistryObject: the id of an entry, bound to its value when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T>
{
	private final ResourceLocation id;
	private T value;

	RegistryObject(ResourceLocation id)
	{
		this.id = id;
	}

	void bind(T value)
	{
		this.value = value;
	}

	public ResourceLocation getId()
	{
		return id;
	}

	@Override
	public T get()
	{
		if (value == null) throw new NullPointerException("Registry object not present: " + id);
		return value;
	}
}
