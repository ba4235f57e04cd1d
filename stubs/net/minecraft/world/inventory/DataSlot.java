// Stand-in for Minecraft's DataSlot: an int a menu syncs to its client copy.
package net.minecraft.world.inventory;

public abstract class DataSlot
{
	private int prevValue;

	public static DataSlot m_39401_()
	{
		return new DataSlot()
		{
			private int value;

			@Override public int m_6501_() { return value; }
			@Override public void m_6422_(int value) { this.value = value; }
		};
	}

	public abstract int m_6501_();

	public abstract void m_6422_(int value);

	/** Whether the value changed since the last check. */
	public boolean checkAndClearUpdateFlag()
	{
		int value = m_6501_();
		boolean changed = value != prevValue;
		prevValue = value;
		return changed;
	}
}
