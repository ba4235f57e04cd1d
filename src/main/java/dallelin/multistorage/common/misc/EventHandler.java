package dallelin.multistorage.common.misc;

/**
 * Game-bus handler of the common side, registered at InterModEnqueue. No hook of this version
 * needs a game event, so it has no handlers yet.
 */
public class EventHandler
{
}
