// Stand-in for Minecraft's SynchedEntityData: an entity's synced values; the client reads the same object, holding copies as sent.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData
{
	private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

	private final Entity entity;
	private final Map<Integer, Object> values = new HashMap<>();

	public SynchedEntityData(Entity entity)
	{ this.entity = entity; }

	/** A new id for the class, after those of its superclasses. */
	public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer)
	{
		// Ids are not capped here; Minecraft refuses ids above 254.
		int id = ID_COUNTS.computeIfAbsent(clazz, c ->
		{
			for (Class<?> s = c.getSuperclass(); s != null; s = s.getSuperclass()) if (ID_COUNTS.containsKey(s)) return ID_COUNTS.get(s);
			return 0;
		});
		ID_COUNTS.put(clazz, id + 1);
		return new EntityDataAccessor<>(id, serializer);
	}

	public <T> void m_135372_(EntityDataAccessor<T> key, T value)
	{
		if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_());
		values.put(key.m_135015_(), key.m_135016_().m_7020_(value));
	}

	public <T> void m_135381_(EntityDataAccessor<T> key, T value)
	{
		if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
		// A copy is stored on each set with no change check or entity callback, unlike Minecraft.
		values.put(key.m_135015_(), key.m_135016_().m_7020_(value));
	}

	@SuppressWarnings("unchecked")
	public <T> T m_135370_(EntityDataAccessor<T> key)
	{ return (T) values.get(key.m_135015_()); }
}
