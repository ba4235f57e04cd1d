/*
 * A stacking storage whose getChestSize returns 54 instead of 27.
 */
package dallelin.multistorage.common.tileentity;

public class TileEntityStackingDense extends TileEntityStacking
{
	@Override
	public int getChestSize()
	{
		return 54;
	}
}
