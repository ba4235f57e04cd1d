// Stand-in for Minecraft's Minecraft: the client singleton holding the player, level, open screen and game mode of the one-process host.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft
{
	private static final Minecraft INSTANCE = new Minecraft();
	/** The fixed window size screens are laid out in. */
	private static final int WIDTH = 427, HEIGHT = 240;

	/** The player (the host's one ServerPlayer). */
	public Player f_91074_;
	/** The level the player is in. */
	public Level f_91073_;
	/** The open screen, or null. */
	public Screen f_91080_;
	public MultiPlayerGameMode f_91072_;
	public final MouseHandler f_91067_ = new MouseHandler();
	public final Font f_91062_ = new Font();
	private final SoundManager soundManager = new SoundManager();
	private BlockRenderDispatcher blockRenderer;
	private BlockColors blockColors;
	private ItemRenderer itemRenderer;
	private final ItemColors itemColors = new ItemColors();

	public static Minecraft m_91087_()
	{
		return INSTANCE;
	}

	/** Whether smooth lighting is on; the stand-in draws nothing, so it is off. */
	public static boolean m_91086_()
	{
		return false;
	}

	/**
	 * Makes the given player the client's player: sets the player, its level and a game mode
	 * acting for it, and closes any open screen.
	 */
	public void join(ServerPlayer player)
	{
		this.f_91080_ = null;
		this.f_91074_ = player;
		this.f_91073_ = player == null ? null : player.m_9236_();
		this.f_91072_ = player == null ? null : new MultiPlayerGameMode(this);
	}

	/** Opens the screen (initialising it with the window size) or, with null, closes the open one. */
	public void m_91152_(Screen screen)
	{
		// The previous screen is not told it was removed, unlike Minecraft's setScreen, which
		// calls its removed().
		this.f_91080_ = screen;

		if (screen != null)
			screen.init(this, WIDTH, HEIGHT);
	}

	public SoundManager m_91106_()
	{
		return this.soundManager;
	}

	public BlockRenderDispatcher m_91289_()
	{
		if (this.blockRenderer == null)
			this.blockRenderer = new BlockRenderDispatcher();
		return this.blockRenderer;
	}

	public BlockColors m_91298_()
	{
		if (this.blockColors == null)
			this.blockColors = new BlockColors();
		return this.blockColors;
	}

	public ItemRenderer m_91291_()
	{
		if (this.itemRenderer == null)
			this.itemRenderer = new ItemRenderer();
		return this.itemRenderer;
	}

	/** The item tint handlers. */
	public ItemColors getItemColors()
	{
		return this.itemColors;
	}
}
