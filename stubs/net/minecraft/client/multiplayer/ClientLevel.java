// Stand-in for Minecraft's ClientLevel: only a type in signatures; the host has one world, a ServerLevel.
package net.minecraft.client.multiplayer;

public class ClientLevel
{
}
