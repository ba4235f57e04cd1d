// Stand-in for Forge's Capability: a named kind of optional feature a block entity or stack may offer.
package net.minecraftforge.common.capabilities;

public class Capability<T>
{
	private final String name;

	public Capability(String name)
	{ this.name = name; }

	@Override
	public String toString() { return "Capability[" + name + "]"; }
}
