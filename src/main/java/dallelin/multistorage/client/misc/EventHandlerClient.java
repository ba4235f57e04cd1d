package dallelin.multistorage.client.misc;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Game-bus handler of the client, registered at client setup. No hook needs a client event, so
 * it has no handlers.
 */
@OnlyIn(Dist.CLIENT)
public class EventHandlerClient
{
}
