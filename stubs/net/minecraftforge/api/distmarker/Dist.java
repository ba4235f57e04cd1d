// Stand-in for Forge's Dist: the physical side; the host runs as the client, which also plays the server.
package net.minecraftforge.api.distmarker;

public enum Dist
{
	/**
	 * No DEDICATED_SERVER constant, unlike Forge.
	 */
	CLIENT;
}
