// Stand-in for Minecraft's Property: a named block state property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Properties compare by identity here; Minecraft compares name and value class.
 */
public abstract class Property<T extends Comparable<T>>
{
	private final String name;
	private final Class<T> clazz;
	private final List<T> values;

	protected Property(String name, Class<T> clazz, List<T> values)
	{
		this.name = name;
		this.clazz = clazz;
		this.values = List.copyOf(values);
	}

	/** The property's name. */
	public String getName()
	{
		return name;
	}

	public Class<T> getValueClass()
	{
		return clazz;
	}

	/** All values the property can take. */
	public Collection<T> getPossibleValues()
	{
		return values;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
