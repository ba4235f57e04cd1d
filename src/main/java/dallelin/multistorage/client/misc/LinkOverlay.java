package dallelin.multistorage.client.misc;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Game-bus handler of the client for the link overlay, registered at client setup. No hook draws
 * through it, so it has no handlers.
 */
@OnlyIn(Dist.CLIENT)
public class LinkOverlay
{
}
