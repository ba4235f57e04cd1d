/*
 * Keeps a single fluid tank of 16000 mB for a vault block and exposes it in two ways: through the
 * IFluidHandler methods and through the fluid handler capability. The save path stores the whole
 * tank under "Tank". The sync path sends only a display string of the form "<amount>mB -
 * ^%<unlocalized name>%". On the receiving side it is split, localized and cached in displaydata,
 * which getExtraWailaInfo shows. Fills and drains made through this class's methods that change
 * the contents call Function.syncTile, so the display string gets resent.
 */
package dallelin.multistorage.common.tileentity;

import java.util.ArrayList;
import java.util.List;

import joptsimple.internal.Strings;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;

import dallelin.core.client.Localization;
import dallelin.core.common.Function;

public class TileEntityVaultTank extends TileEntityVaultBase implements IFluidHandler
{
	/**
	 * Capacity comes from the constructor. Capability callers get this object itself, so their
	 * fills and drains skip the syncTile calls in fill and drain below.
	 */
	public final FluidTank tank;
	/**
	 * Text shown on the receiving side. It starts as "", becomes null when a sync carries no
	 * display data, and keeps its previous value when the sync string is malformed.
	 */
	private String displaydata = "";

	public TileEntityVaultTank()
	{
		super();
		this.tank = new FluidTank(16000);
	}

	@Override
	public void buildNBT_SaveOnly(NBTTagCompound nbtTag)
	{
		super.buildNBT_SaveOnly(nbtTag);
		NBTTagCompound nbtCompound = new NBTTagCompound();
		this.tank.writeToNBT(nbtCompound);
		// The tank is nested as its own compound so processNBT_SaveOnly can read it back under the
		// same "Tank" key.
		nbtTag.func_74782_a("Tank", nbtCompound);
	}

	@Override
	public void processNBT_SaveOnly(NBTTagCompound nbtTag)
	{
		super.processNBT_SaveOnly(nbtTag);
		NBTTagCompound nbtCompound = nbtTag.func_74775_l("Tank");
		tank.readFromNBT(nbtCompound);
	}

	@Override
	public void buildNBT_SyncOnly(NBTTagCompound nbtTag)
	{
		super.buildNBT_SyncOnly(nbtTag);

		// Nothing is written for an empty tank or zero amount. The missing key is what makes
		// processNBT_SyncOnly set displaydata to null and the HUD show "empty".
		if (this.tank.getFluid() != null && this.tank.getFluid().amount > 0)
			nbtTag.func_74778_a("displaydata", this.tank.getFluid().amount + "mB - ^%" + this.tank.getFluid().getUnlocalizedName() + "%");
	}

	@Override
	public void processNBT_SyncOnly(NBTTagCompound nbtTag)
	{
		super.processNBT_SyncOnly(nbtTag);

		if (nbtTag.func_74764_b("displaydata"))
		{
			// For "500mB - ^%k%" the split gives "500mB - " and "%k%". The percent signs are then
			// stripped, k is localized, and the result is appended to the amount text. If the
			// string splits into any count of parts other than two, or the second part is not
			// wrapped in percent signs, it is ignored.
			String[] parts = nbtTag.func_74779_i("displaydata").split("\\^");

			// A length above 2 ensures the key between the percent signs is not empty.
			if (parts.length == 2 && parts[1].length() > 2 && parts[1].startsWith("%") & parts[1].endsWith("%"))
			{ // If parts.length == 2 then parts[1] exists
				parts[1] = Localization.get(parts[1].substring(1, parts[1].length() - 1));
				this.displaydata = parts[0] + parts[1];
			}
		}
		else
			this.displaydata = null;
	}

	@Override
	public boolean hasCapability(Capability<?> capability, EnumFacing facing)
	{
		return capability == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY || super.hasCapability(capability, facing);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getCapability(Capability<T> capability, EnumFacing facing)
	{
		// Hands out the tank directly; every other capability is left to the base class.
		if (capability == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
			return (T) this.tank;
		else
			return super.getCapability(capability, facing);
	}

	@Override
	public int fill(EnumFacing from, FluidStack resource, boolean doFill)
	{
		// With doFill false this only simulates, so a sync is sent only when fluid was really
		// added.
		int fill = this.tank.fill(resource, doFill);

		if (doFill && fill > 0)
			Function.syncTile(this);

		return fill;
	}

	@Override
	public FluidStack drain(EnumFacing from, FluidStack resource, boolean doDrain)
	{
		// A null resource, or a fluid different from the stored one (including an empty tank),
		// drains nothing. Otherwise the amount goes to the int overload, so the sync happens in
		// one place.
		if (resource == null) return null;
		if (!resource.isFluidEqual(this.tank.getFluid())) return null;
		return drain(from, resource.amount, doDrain);
	}

	@Override
	public FluidStack drain(EnumFacing from, int maxDrain, boolean doDrain)
	{
		FluidStack drain = this.tank.drain(maxDrain, doDrain);

		// The drain result can be null for an empty tank, and that sends no sync.
		if (doDrain && drain != null && drain.amount > 0)
			Function.syncTile(this);

		return drain;
	}

	@Override
	public boolean canFill(EnumFacing from, Fluid fluid)
	{
		// An empty tank accepts any fluid. Otherwise fluids are matched by registry name, not by
		// object identity.
		return this.tank.getFluid() == null || this.tank.getFluid().getFluid().getName().equals(fluid.getName());
	}

	@Override
	public boolean canDrain(EnumFacing from, Fluid fluid)
	{
		// An empty tank can never be drained.
		return this.tank.getFluid() != null && this.tank.getFluid().getFluid().getName().equals(fluid.getName());
	}

	@Override
	public FluidTankInfo[] getTankInfo(EnumFacing from)
	{
		return new FluidTankInfo[] { this.tank.getInfo() };
	}

	@Override
	public List<String> getExtraWailaInfo(NBTTagCompound nbtTag)
	{
		List<String> info = new ArrayList<String>();
		info.add(Localization.get("hud.msg.stored") + " " + Localization.get("hud.msg.fluid"));

		// Covers both "" before the first sync and null after a sync with no display data.
		if (Strings.isNullOrEmpty(this.displaydata))
			info.add(Localization.get("hud.msg.empty"));
		else
			info.add(this.displaydata);

		return info;
	}
}
