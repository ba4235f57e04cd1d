package dallelin.multistorage.modintegration.theoneprobe;

import java.util.function.Function;

import mcjty.theoneprobe.api.ITheOneProbe;

import net.minecraftforge.fml.InterModComms;

public class TheOneProbe_Active
{
	/**
	 * Asks The One Probe for its API; the answer registers the probe provider.
	 */
	public static void init()
	{
		// The message is a supplier of a function taking the probe API; its Void result is always
		// null.
		InterModComms.sendTo("theoneprobe", "getTheOneProbe", () -> (Function<ITheOneProbe, Void>) probe ->
		{
			probe.registerProvider(OneProbeDataProvider.INSTANCE);
			return null;
		});
	}
}
