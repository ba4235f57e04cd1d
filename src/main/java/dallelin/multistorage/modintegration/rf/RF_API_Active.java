/*
 * Chooses the tile class for the WALL_POWER_RF vault type. If the RF receiver interface loads, the
 * RF tile is used; otherwise an empty fallback is used. Either class is registered under the same
 * id.
 */
package dallelin.multistorage.modintegration.rf;

import cofh.api.energy.IEnergyReceiver;

import dallelin.core.common.RegistryHelper;
import dallelin.multistorage.common.block.BlockVault;
import dallelin.multistorage.common.tileentity.TileEntityVaultBase;

public class RF_API_Active
{
	public static void init()
	{
		try
		{
			// Loading the interface here makes a missing API fail inside the try, so the catch can
			// register the fallback instead.
			IEnergyReceiver.class.getName();

			BlockVault.EnumType.WALL_POWER_RF.setTile(TileEntityVaultPower_RF.class);
			RegistryHelper.registerTileEntity(TileEntityVaultPower_RF.class, "multistorage:vault.rf");
		}
		catch (Throwable t)
		{
			BlockVault.EnumType.WALL_POWER_RF.setTile(TileEntityVaultPower_RF_NOOP.class);
			RegistryHelper.registerTileEntity(TileEntityVaultPower_RF_NOOP.class, "multistorage:vault.rf");
		}
	}

	// Fallback tile used when the RF energy API can't be loaded
	private static class TileEntityVaultPower_RF_NOOP extends TileEntityVaultBase {}
}
