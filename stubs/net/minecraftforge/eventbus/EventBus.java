// Stand-in for Forge's EventBus: the plain bus behind IEventBus, dispatching in-process.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus
{
	private record Entry(Class<?> type, Consumer<Object> listener)
	{
	}

	private final List<Entry> listeners = new ArrayList<>();
	private final List<Object> registered = new ArrayList<>();

	@Override
	public <T extends Event> void addListener(Listener<T> listener)
	{
		addListener(eventType(listener), listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener)
	{
		listeners.add(new Entry(eventType, (Consumer<Object>) (Consumer<?>) listener));
	}

	/**
	 * Keeps the handler object; the stand-in binds no annotated methods, since no handler class of
	 * the mod declares any.
	 */
	@Override
	public void register(Object target)
	{
		registered.add(target);
	}

	/**
	 * Runs listeners in added order, without priorities or cancellation; Forge's post also returns
	 * whether the event was cancelled.
	 */
	@Override
	public void post(Event event)
	{
		for (Entry entry : new ArrayList<>(listeners))
			if (entry.type().isInstance(event)) entry.listener().accept(event);
	}

	/**
	 * The objects and classes passed to register, in order.
	 */
	public List<Object> getRegistered()
	{
		return registered;
	}

	/**
	 * Reads the event type from the serialized form of the listener lambda.
	 */
	@SuppressWarnings("unchecked")
	private static <T> Class<T> eventType(Listener<?> listener)
	{
		try
		{
			Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
			writeReplace.setAccessible(true);
			String type = ((SerializedLambda) writeReplace.invoke(listener)).getInstantiatedMethodType();
			return (Class<T>) Class.forName(type.substring(2, type.indexOf(';')).replace('/', '.'), false, listener.getClass().getClassLoader());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot read the event type of " + listener, e);
		}
	}
}
