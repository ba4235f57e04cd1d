package dallelin.multistorage.client.misc;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Game-bus handler of the client, registered at client setup. No hook of this version needs a
 * client event, so it has no handlers yet.
 */
@OnlyIn(Dist.CLIENT)
public class EventHandlerClient
{
}
