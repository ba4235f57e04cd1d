// Stand-in for Forge's LazyOptional: a capability value made on first use, which its owner can invalidate.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public class LazyOptional<T>
{
	private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

	private Supplier<? extends T> supplier;
	private T value;
	private boolean resolved;

	private LazyOptional(Supplier<? extends T> supplier)
	{ this.supplier = supplier; }

	public static <T> LazyOptional<T> of(Supplier<T> supplier)
	{ return supplier == null ? empty() : new LazyOptional<>(supplier); }

	@SuppressWarnings("unchecked")
	public static <T> LazyOptional<T> empty()
	{ return (LazyOptional<T>) EMPTY; }

	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast()
	{ return (LazyOptional<X>) this; }

	private T get()
	{
		if (supplier == null) return null;
		if (!resolved)
		{
			// A null from the supplier reads as absent here; Forge throws IllegalStateException.
			value = supplier.get();
			resolved = true;
		}
		return value;
	}

	public boolean isPresent() { return get() != null; }

	public T orElse(T other)
	{
		T v = get();
		return v != null ? v : other;
	}

	/** The owner withdraws the value: the optional is empty from now on. */
	public void invalidate()
	{
		if (supplier == null) return;
		supplier = null;
		value = null;
	}
}
