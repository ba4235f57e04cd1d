// Stand-in for Minecraft's EntityDataSerializer: how a synced value is copied to the client.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T>
{
	T m_7020_(T value);
}
