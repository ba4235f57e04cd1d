/*
 * Empty init hook; calling it has no effect.
 */
package dallelin.multistorage.modintegration.ic2;

public class IC2_Active
{
	public static void init()
	{
	}
}
