// Stand-in for Forge's ModelData: an immutable map of model properties to values handed to a model.
package net.minecraftforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

public final class ModelData
{
	public static final ModelData EMPTY = new ModelData(Map.of());

	private final Map<ModelProperty<?>, Object> values;

	private ModelData(Map<ModelProperty<?>, Object> values)
	{
		this.values = values;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public boolean has(ModelProperty<?> property)
	{
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(ModelProperty<T> property)
	{
		return (T) values.get(property);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ModelData data && values.equals(data.values);
	}

	@Override
	public int hashCode()
	{
		return values.hashCode();
	}

	public static final class Builder
	{
		private final Map<ModelProperty<?>, Object> values = new HashMap<>();

		public <T> Builder with(ModelProperty<T> property, T value)
		{
			// Stores any value, whereas Forge's builder first tests it against the property's
			// predicate and rejects a failing one.
			values.put(property, value);
			return this;
		}

		public ModelData build()
		{
			return new ModelData(new HashMap<>(values));
		}
	}
}
