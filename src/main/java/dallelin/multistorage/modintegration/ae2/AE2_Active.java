/*
 * Has only a static init method, whose body is empty, so calling it does nothing.
 */
package dallelin.multistorage.modintegration.ae2;

public class AE2_Active
{
	public static void init()
	{
	}
}
