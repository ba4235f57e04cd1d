// Stand-in for Minecraft's Fluid: a fluid type (fluids do not flow in the stand-in).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid
{
	private final int tickDelay;
	private final FluidState defaultState = new FluidState(this);

	public Fluid(int tickDelay)
	{
		this.tickDelay = tickDelay;
	}

	public FluidState defaultFluidState()
	{
		return defaultState;
	}

	/** Ticks between fluid updates. */
	public int m_6718_(LevelReader level)
	{
		return tickDelay;
	}
}
