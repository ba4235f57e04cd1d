/*
 * A vault tile that takes RF on any side but stores none, passing each offer on to a neighbouring
 * tile.
 */
package dallelin.multistorage.modintegration.rf;

import cofh.api.energy.IEnergyReceiver;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

import dallelin.multistorage.common.tileentity.TileEntityVaultBase;

public class TileEntityVaultPower_RF extends TileEntityVaultBase implements IEnergyReceiver
{
	@Override
	public int receiveEnergy(EnumFacing from, int maxReceive, boolean simulate)
	{
		// The neighbour is found at func_177972_a of from.func_176734_d(). If it is an
		// IEnergyReceiver, it gets the same arguments and its amount is returned; otherwise 0 is
		// returned.
		TileEntity tank = field_145850_b.func_175625_s(func_174877_v().func_177972_a(from.func_176734_d()));

		return tank instanceof IEnergyReceiver ? ((IEnergyReceiver) tank).receiveEnergy(from, maxReceive, simulate) : 0;
	}

	@Override
	public boolean canConnectEnergy(EnumFacing from)
	{
		return true;
	}

	@Override
	public int getEnergyStored(EnumFacing from)
	{
		return 0;
	}

	@Override
	public int getMaxEnergyStored(EnumFacing from)
	{
		// Reports 10000 as capacity, yet stored energy always reads 0.
		return 10000;
	}
}
