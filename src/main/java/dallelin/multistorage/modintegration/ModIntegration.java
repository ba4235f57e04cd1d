package dallelin.multistorage.modintegration;

import net.minecraftforge.fml.ModList;

import dallelin.multistorage.modintegration.theoneprobe.TheOneProbe_Active;

/**
 * Starts the integration with other mods that are loaded; called at InterModEnqueue.
 */
public class ModIntegration
{
	/**
	 * The one shared instance; each init call asks every loaded integration again.
	 */
	public static final ModIntegration INSTANCE = new ModIntegration();

	public void init()
	{
		// The _Active class is touched only when the mod is present, so its API is never needed
		// otherwise.
		if (ModList.get().isLoaded("theoneprobe")) TheOneProbe_Active.init();
	}
}
