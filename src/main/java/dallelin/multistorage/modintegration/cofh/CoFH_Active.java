/*
 * Has only a static init method, whose body is empty, so calling it does nothing.
 */
package dallelin.multistorage.modintegration.cofh;

public class CoFH_Active
{
	public static void init()
	{
	}
}
