/*
 * Has only a static init method, whose body is empty, so calling it does nothing.
 */
package dallelin.multistorage.modintegration.bc;

public class BC_Active
{
	public static void init()
	{
	}
}
