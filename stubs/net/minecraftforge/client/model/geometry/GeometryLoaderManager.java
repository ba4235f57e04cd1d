// Stand-in for Forge's GeometryLoaderManager: the geometry loaders by name, gathered by posting ModelEvent.RegisterGeometryLoaders on the mod bus.
package net.minecraftforge.client.model.geometry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class GeometryLoaderManager
{
	private static final Map<ResourceLocation, IGeometryLoader<?>> LOADERS = new LinkedHashMap<>();

	/** Posts the registration event for the mod (host side, once models load after the client setup). */
	public static void init(String modId)
	{
		FMLJavaModLoadingContext.get().getModEventBus().post(new ModelEvent.RegisterGeometryLoaders(LOADERS, modId));
	}

	public static IGeometryLoader<?> get(ResourceLocation name)
	{
		return LOADERS.get(name);
	}

	public static Map<ResourceLocation, IGeometryLoader<?>> getLoaders()
	{
		return Collections.unmodifiableMap(LOADERS);
	}
}
