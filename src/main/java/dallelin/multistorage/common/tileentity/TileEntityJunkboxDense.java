/*
 * A dense junkbox with 128 slots when isDouble is set, otherwise 64.
 */
package dallelin.multistorage.common.tileentity;

public class TileEntityJunkboxDense extends TileEntityJunkbox
{
	@Override
	public int getChestSize()
	{
		return isDouble ? 128 : 64;
	}
}
