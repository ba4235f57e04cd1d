// Stand-in for Forge's ModelEvent: the model loading events posted on the mod bus.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event
{
	/** Lets a mod register its geometry loaders, named in its own namespace. */
	public static class RegisterGeometryLoaders extends ModelEvent
	{
		private final Map<ResourceLocation, IGeometryLoader<?>> loaders;
		private final String namespace;

		public RegisterGeometryLoaders(Map<ResourceLocation, IGeometryLoader<?>> loaders, String namespace)
		{
			this.loaders = loaders;
			this.namespace = namespace;
		}

		public void register(String name, IGeometryLoader<?> loader)
		{
			// A repeated name overwrites here; Forge throws.
			loaders.put(new ResourceLocation(namespace, name), loader);
		}
	}
}
