// Stand-in for Minecraft's CollisionContext: who a shape is asked for (not used by the plain shapes).
package net.minecraft.world.phys.shapes;

public interface CollisionContext
{
	/** The context of no entity. */
	static CollisionContext empty()
	{
		return Empty.INSTANCE;
	}

	/** The context of no entity. */
	final class Empty implements CollisionContext
	{
		private static final Empty INSTANCE = new Empty();
	}
}
