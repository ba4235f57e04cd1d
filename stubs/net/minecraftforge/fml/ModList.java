// Stand-in for Forge's ModList: which mods are loaded; a mod counts as loaded only once the launcher (or a test) says so.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList
{
	private static final ModList INSTANCE = new ModList();

	private final Set<String> loaded = new LinkedHashSet<>();

	public static ModList get()
	{
		return INSTANCE;
	}

	public boolean isLoaded(String modId)
	{
		return loaded.contains(modId);
	}

	/**
	 * Marks a mod as loaded (host side).
	 */
	public void setLoaded(String modId)
	{
		loaded.add(modId);
	}
}
