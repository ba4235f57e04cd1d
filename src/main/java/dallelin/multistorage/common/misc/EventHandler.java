package dallelin.multistorage.common.misc;

/**
 * Game-bus handler of the common side, registered at InterModEnqueue. No hook needs a game
 * event, so it has no handlers.
 */
public class EventHandler
{
}
