/*
 * Chooses the tile class for the WALL_POWER_EU vault type. If the IC2 conductor interface loads,
 * the IC2 tile is used; otherwise an empty fallback is used. Either class is registered under the
 * same id.
 */
package dallelin.multistorage.modintegration.eu;

import ic2.api.energy.tile.IEnergyConductor;

import dallelin.core.common.RegistryHelper;
import dallelin.multistorage.common.block.BlockVault;
import dallelin.multistorage.common.tileentity.TileEntityVaultBase;

public class EU_API_Active
{
	public static void init()
	{
		try
		{
			// Touching the class forces it to load, so a missing API throws here before any
			// setTile call and the catch branch runs instead.
			IEnergyConductor.class.getName();

			BlockVault.EnumType.WALL_POWER_EU.setTile(TileEntityVaultPower_EU.class);
			RegistryHelper.registerTileEntity(TileEntityVaultPower_EU.class, "multistorage:vault.eu");
		}
		catch (Throwable t)
		{
			BlockVault.EnumType.WALL_POWER_EU.setTile(TileEntityVaultPower_EU_NOOP.class);
			RegistryHelper.registerTileEntity(TileEntityVaultPower_EU_NOOP.class, "multistorage:vault.eu");
		}
	}

	// Fallback tile used when the IC2 energy API can't be loaded
	private static class TileEntityVaultPower_EU_NOOP extends TileEntityVaultBase {}
}
