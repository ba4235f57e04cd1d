// Stand-in for Forge's ForgeConfigSpec: config values by path, holding their defaults until set; no file is read or written.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec
{
	private final Map<String, ConfigValue<?>> values;

	private ForgeConfigSpec(Map<String, ConfigValue<?>> values)
	{
		this.values = Collections.unmodifiableMap(values);
	}

	/**
	 * The values by dotted path, in the order they were defined.
	 */
	public Map<String, ConfigValue<?>> getValues()
	{
		// Forge gives an UnmodifiableConfig nested by path segment, not this flat map.
		return values;
	}

	public static class Builder
	{
		private final List<String> path = new ArrayList<>();
		private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

		/**
		 * The comment shown above the next entry in the file; the stand-in writes no file.
		 */
		public Builder comment(String comment)
		{
			return this;
		}

		public Builder push(String name)
		{
			path.add(name);
			return this;
		}

		public Builder pop()
		{
			if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop an empty path");
			path.remove(path.size() - 1);
			return this;
		}

		public <T> ConfigValue<T> define(String name, T defaultValue)
		{
			return add(new ConfigValue<>(pathOf(name), defaultValue));
		}

		public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue)
		{
			return add(new EnumValue<>(pathOf(name), defaultValue));
		}

		public ForgeConfigSpec build()
		{
			return new ForgeConfigSpec(new LinkedHashMap<>(values));
		}

		private String pathOf(String name)
		{
			List<String> full = new ArrayList<>(path);
			full.add(name);
			return String.join(".", full);
		}

		private <C extends ConfigValue<?>> C add(C value)
		{
			values.put(value.getPath(), value);
			return value;
		}
	}

	public static class ConfigValue<T> implements Supplier<T>
	{
		private final String path;
		private T value;

		ConfigValue(String path, T defaultValue)
		{
			this.path = path;
			this.value = defaultValue;
		}

		public String getPath()
		{
			return path;
		}

		@Override
		public T get()
		{
			return value;
		}

		public void set(T value)
		{
			// Only the field changes; Forge also writes the value into the loaded config.
			this.value = value;
		}
	}

	public static class EnumValue<T extends Enum<T>> extends ConfigValue<T>
	{
		EnumValue(String path, T defaultValue)
		{
			super(path, defaultValue);
		}
	}
}
