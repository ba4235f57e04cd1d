// Stand-in for Forge's InterModEnqueueEvent: posted on the mod bus after setup; mods send their messages to other mods here.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class InterModEnqueueEvent extends Event
{
}
