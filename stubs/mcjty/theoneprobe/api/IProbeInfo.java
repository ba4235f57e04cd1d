// Stand-in for The One Probe's IProbeInfo: the elements shown for a block, in order.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IProbeInfo
{
	IProbeInfo text(Component text);

	IProbeInfo item(ItemStack stack);

	IProbeInfo progress(long current, long max, IProgressStyle style);

	IProgressStyle defaultProgressStyle();
}
