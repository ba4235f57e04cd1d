// Stand-in for Minecraft's EntityType: an entity kind with its size (the tracking settings are not modelled).
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity>
{
	public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("minecraft:item");

	private final float width, height;
	private final String id;

	public EntityType(float width, float height, String id)
	{
		this.width = width;
		this.height = height;
		this.id = id;
	}

	public float m_20678_() { return width; }
	public float m_20679_() { return height; }

	@Override
	public String toString() { return id; }

	public interface EntityFactory<T extends Entity>
	{
		T m_20721_(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity>
	{
		private float width = 0.6F, height = 1.8F;

		/**
		 * The factory and category are ignored in this stub; Minecraft's builder keeps them for
		 * the built type.
		 */
		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category)
		{ return new Builder<>(); }

		public Builder<T> m_20699_(float width, float height)
		{
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * The range is ignored here, unlike Minecraft, which stores the client tracking range.
		 */
		public Builder<T> m_20702_(int range)
		{
			return this;
		}

		/** Forge's name for the tracking range. */
		public Builder<T> setTrackingRange(int range) { return m_20702_(range); }

		public Builder<T> m_20717_(int interval)
		{
			return this;
		}

		public Builder<T> m_20719_()
		{
			return this;
		}

		public EntityType<T> m_20712_(String id)
		{ return new EntityType<>(width, height, id); }
	}
}
