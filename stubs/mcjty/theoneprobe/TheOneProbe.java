// Stand-in for The One Probe's TheOneProbe (the mod itself): hands its API to mods that ask with "getTheOneProbe" and builds the probe's view of a block.
package mcjty.theoneprobe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ITheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;
import mcjty.theoneprobe.apiimpl.ProbeHitData;
import mcjty.theoneprobe.apiimpl.ProbeInfo;
import mcjty.theoneprobe.apiimpl.providers.DefaultProbeInfoProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.InterModComms;

public class TheOneProbe implements ITheOneProbe
{
	public static final String MODID = "theoneprobe";
	public static final TheOneProbe INSTANCE = new TheOneProbe();

	private final List<IProbeInfoProvider> providers = new ArrayList<>();

	private TheOneProbe()
	{
		providers.add(new DefaultProbeInfoProvider());
	}

	@Override
	public void registerProvider(IProbeInfoProvider provider)
	{
		providers.add(provider);
	}

	/**
	 * The providers in the order they run, the default one first.
	 */
	public List<IProbeInfoProvider> getProviders()
	{
		return Collections.unmodifiableList(providers);
	}

	/**
	 * Reads the messages sent to this mod at InterModEnqueue: each "getTheOneProbe" message is a
	 * function that gets this API.
	 */
	@SuppressWarnings("unchecked")
	public static void processIMC()
	{
		InterModComms.getMessages(MODID).filter(message -> message.method().equals("getTheOneProbe")).forEach(message -> ((Function<ITheOneProbe, Void>) message.messageSupplier().get()).apply(INSTANCE));
	}

	/**
	 * What a player holding a probe sees looking at a block: every provider's elements.
	 */
	public ProbeInfo probe(ProbeMode mode, Player player, Level world, BlockHitResult hit)
	{
		BlockPos pos = hit.m_82425_();
		BlockState state = world.m_8055_(pos);
		ProbeHitData data = new ProbeHitData(pos, hit.m_82450_(), hit.m_82434_(), state.getCloneItemStack(hit, world, pos, player));
		ProbeInfo info = new ProbeInfo();

		for (IProbeInfoProvider provider : providers)
			provider.addProbeInfo(mode, info, player, world, state, data);

		return info;
	}
}
