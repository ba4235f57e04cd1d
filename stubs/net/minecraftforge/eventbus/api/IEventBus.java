// Stand-in for Forge's IEventBus: listeners by event type, handler objects, and posting.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus
{
	/**
	 * A listener lambda; it is serializable so the bus can read the event type it takes.
	 */
	interface Listener<T extends Event> extends Consumer<T>, Serializable
	{
	}

	<T extends Event> void addListener(Listener<T> listener);

	<T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

	/**
	 * Registers a handler object on the bus.
	 */
	void register(Object target);

	/**
	 * Calls every listener whose event type the event is an instance of, in the order they were
	 * added.
	 */
	void post(Event event);
}
