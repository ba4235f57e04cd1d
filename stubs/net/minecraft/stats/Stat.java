// Stand-in for Minecraft's Stat: one statistic (a type and a value, such as "picked up" and an item).
package net.minecraft.stats;

public class Stat<T>
{
	private final StatType<T> type;
	private final T value;

	public Stat(StatType<T> type, T value)
	{
		this.type = type;
		this.value = value;
	}

	@Override
	public boolean equals(Object o)
	{ return o instanceof Stat<?> s && s.type == type && java.util.Objects.equals(s.value, value); }

	@Override
	public int hashCode() { return type.hashCode() * 31 + java.util.Objects.hashCode(value); }
}
