/*
 * A vault tile that joins the IC2 energy network as a conductor. It accepts and emits on every
 * side, has no loss, and has breakdown limits no energy value can exceed. It posts a load event
 * once on a tick where field_72995_K is false. It posts an unload event, under the same check,
 * when removed or when its chunk unloads, before the superclass runs.
 */
package dallelin.multistorage.modintegration.eu;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergyAcceptor;
import ic2.api.energy.tile.IEnergyConductor;
import ic2.api.energy.tile.IEnergyEmitter;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.common.MinecraftForge;

import dallelin.multistorage.common.tileentity.TileEntityVaultBase;

public class TileEntityVaultPower_EU extends TileEntityVaultBase implements ITickable, IEnergyConductor
{
	/**
	 * Set once the load event is posted, so later ticks skip the post and each tile instance sends
	 * it only once.
	 */
	private boolean eventSent = false;

	@Override
	public void func_73660_a()
	{
		if (!field_145850_b.field_72995_K && !eventSent)
		{
			MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
			eventSent = true;
		}
	}

	@Override
	public void func_145843_s()
	{
		// Only the removal path posts here; the superclass call follows so its own cleanup runs
		// after the network is told.
		if (!field_145850_b.field_72995_K) MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));

		super.func_145843_s();
	}

	@Override
	public void onChunkUnload()
	{
		if (!field_145850_b.field_72995_K) MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));

		super.onChunkUnload();
	}

	@Override
	public boolean acceptsEnergyFrom(IEnergyEmitter emitter, EnumFacing side)
	{
		return true;
	}

	@Override
	public boolean emitsEnergyTo(IEnergyAcceptor receiver, EnumFacing side)
	{
		return true;
	}

	@Override
	public double getConductionLoss()
	{
		return 0D;
	}

	@Override
	public double getInsulationEnergyAbsorption()
	{
		// Double.MAX_VALUE limits mean no finite energy amount reaches them, so the conductor
		// never breaks down.
		return Double.MAX_VALUE;
	}

	@Override
	public double getInsulationBreakdownEnergy()
	{
		return Double.MAX_VALUE;
	}

	@Override
	public double getConductorBreakdownEnergy()
	{
		return Double.MAX_VALUE;
	}

	/**
	 * No insulation or conductor state is kept, so both removal hooks have nothing to change.
	 */
	@Override
	public void removeInsulation()
	{
	}

	@Override
	public void removeConductor()
	{
	}
}
