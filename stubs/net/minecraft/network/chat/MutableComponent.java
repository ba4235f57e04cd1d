// Stand-in for Minecraft's MutableComponent: a component whose siblings can be appended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MutableComponent implements Component
{
	final String text;
	final String key;
	final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key, Object[] args)
	{
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent m_7220_(Component sibling)
	{
		siblings.add(sibling);
		return this;
	}

	public MutableComponent m_130946_(String text)
	{ return m_7220_(Component.m_237113_(text)); }

	/** This component's own text: the literal, or the key with its arguments filled into %s places. */
	public String contents()
	{
		if (key == null) return text;
		Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
		// String.format also fills conversions such as %d, where Minecraft's translation takes
		// only %s and %n$s and shows the raw key for others.
		try { return shown.length == 0 ? key : String.format(key, shown); }
		catch (RuntimeException e) { return key; }
	}

	@Override
	public String getString()
	{
		StringBuilder sb = new StringBuilder(contents());
		siblings.forEach(s -> sb.append(s.getString()));
		return sb.toString();
	}

	@Override
	public List<Component> m_7360_() { return siblings; }

	@Override
	public boolean equals(Object o)
	{
		return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
			&& Arrays.equals(c.args, args) && c.siblings.equals(siblings);
	}

	@Override
	public int hashCode() { return Objects.hash(text, key, siblings); }

	@Override
	public String toString() { return getString(); }
}
