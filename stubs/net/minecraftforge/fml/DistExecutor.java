// Stand-in for Forge's DistExecutor: runs side-only code; the host is the client.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor
{
	private static final Dist DIST = Dist.CLIENT;

	public static void runWhenOn(Dist dist, Supplier<Runnable> toRun)
	{
		if (dist == DIST) toRun.get().run();
	}
}
