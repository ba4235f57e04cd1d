// Stand-in for The One Probe's ProbeMode: the probe's view; the host has the normal one.
package mcjty.theoneprobe.api;

public enum ProbeMode
{
	/**
	 * Only NORMAL here; The One Probe also has EXTENDED and DEBUG.
	 */
	NORMAL;
}
