// Stand-in for Minecraft's MouseHandler: the mouse's button state; the host has no mouse, so no button is held.
package net.minecraft.client;

public class MouseHandler
{
	/** Whether the left button is held down. */
	public boolean m_91560_()
	{
		return false;
	}
}
