// Stand-in for Forge's InterModComms: messages one mod sends another during InterModEnqueue, read by the receiver.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms
{
	/**
	 * No sender mod id is kept, unlike Forge's IMCMessage.
	 */
	public record IMCMessage(String modId, String method, Supplier<?> messageSupplier)
	{
	}

	private static final List<IMCMessage> MESSAGES = new ArrayList<>();

	public static boolean sendTo(String modId, String method, Supplier<?> thing)
	{
		if (!ModList.get().isLoaded(modId)) return false;
		MESSAGES.add(new IMCMessage(modId, method, thing));
		return true;
	}

	/**
	 * Hands the receiving mod its messages once; they are removed from the queue.
	 */
	public static Stream<IMCMessage> getMessages(String modId)
	{
		List<IMCMessage> result = MESSAGES.stream().filter(message -> message.modId().equals(modId)).toList();
		MESSAGES.removeAll(result);
		return result.stream();
	}
}
