// Stand-in for The One Probe's ITheOneProbe: the API handed to mods that ask for it with "getTheOneProbe".
package mcjty.theoneprobe.api;

public interface ITheOneProbe
{
	void registerProvider(IProbeInfoProvider provider);
}
