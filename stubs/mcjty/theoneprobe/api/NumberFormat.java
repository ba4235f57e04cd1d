// Stand-in for The One Probe's NumberFormat: how a progress bar writes its numbers.
package mcjty.theoneprobe.api;

public enum NumberFormat
{
	/**
	 * The One Probe also has COMPACT and COMMAS; only these two here.
	 */
	FULL,
	NONE;
}
