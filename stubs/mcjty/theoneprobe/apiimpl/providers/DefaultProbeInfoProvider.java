// Stand-in for The One Probe's DefaultProbeInfoProvider: shows the block's pick item and, when registered, its id.
package mcjty.theoneprobe.apiimpl.providers;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class DefaultProbeInfoProvider implements IProbeInfoProvider
{
	private static final ResourceLocation ID = new ResourceLocation(TheOneProbe.MODID, "default");

	@Override
	public ResourceLocation getID()
	{
		return ID;
	}

	@Override
	public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, Player player, Level world, BlockState blockState, IProbeHitData data)
	{
		// Only the pick item and registry id are added, while The One Probe's default provider
		// shows the block's name, mod and more.
		probeInfo.item(data.getPickBlock());
		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(blockState.m_60734_());
		if (key != null) probeInfo.text(Component.m_237113_(key.toString()));
	}
}
