// Stand-in for Forge's FMLClientSetupEvent: posted on the mod bus of the client; queued work runs after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event
{
	private final List<Runnable> work = new ArrayList<>();

	/**
	 * Returns nothing; Forge returns a CompletableFuture.
	 */
	public void enqueueWork(Runnable runnable)
	{
		work.add(runnable);
	}

	/**
	 * Runs the queued work in order (host side, after every listener ran).
	 */
	public void runWork()
	{
		work.forEach(Runnable::run);
	}
}
