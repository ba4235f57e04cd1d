package dallelin.multistorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared set-up of the tests: the mod booted through the launcher's loader call (once per JVM), a
 * fresh empty world and a player in it, joined to Minecraft as the client's player.
 */
public record TestHost(ServerLevel level, ServerPlayer player)
{
	public static TestHost start()
	{
		Main.load("dallelin.multistorage.MultiStorage");
		// Each call makes a new level and player, so no block or entity carries over from an
		// earlier test; static config values do carry over.
		ServerLevel level = new ServerLevel();
		ServerPlayer player = new ServerPlayer(level, "tester");
		// Tying the client to this server player lets screens and renderers read the same world
		// that the tests change.
		Minecraft.m_91087_().join(player);
		return new TestHost(level, player);
	}
}
