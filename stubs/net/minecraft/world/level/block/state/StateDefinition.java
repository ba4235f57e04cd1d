// Stand-in for Minecraft's StateDefinition: the properties of a block and its interned states.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * States are made on first use and kept, one per combination of values, so states compare with
 * `==`.
 */
public class StateDefinition<O, S>
{
	private final O owner;
	private final Map<String, Property<?>> properties;
	private final Factory<O, S> factory;
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

	private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory)
	{
		this.owner = owner;
		this.properties = properties;
		this.factory = factory;
	}

	/** The state with the first value of every property. */
	public S any()
	{
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (Property<?> property : properties.values()) values.put(property, property.getPossibleValues().iterator().next());
		return getState(values);
	}

	/** The interned state for these values (plain stand-in lookup). */
	public S getState(Map<Property<?>, Comparable<?>> values)
	{
		S state = states.get(values);
		if (state == null)
		{
			Map<Property<?>, Comparable<?>> key = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
			state = factory.create(owner, key, this);
			states.put(key, state);
		}
		return state;
	}

	/** Makes a state (plain stand-in factory). */
	public interface Factory<O, S>
	{
		S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
	}

	public static class Builder<O, S>
	{
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner)
		{
			this.owner = owner;
		}

		public Builder<O, S> m_61104_(Property<?>... toAdd)
		{
			for (Property<?> property : toAdd)
			{
				// This stub refuses only duplicate names; Minecraft also checks names against a
				// pattern and requires more than one value.
				if (properties.containsKey(property.getName())) throw new IllegalArgumentException("Duplicate property " + property.getName() + " on " + owner);
				properties.put(property.getName(), property);
			}
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory)
		{
			return new StateDefinition<>(owner, properties, factory);
		}
	}
}
