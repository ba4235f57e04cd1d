// Stand-in for Minecraft's Component: chat text, literal or translatable (no language is loaded, so a key reads as itself).
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.FormattedCharSequence;

public interface Component
{
	static MutableComponent m_237113_(String text)
	{ return new MutableComponent(text, null, new Object[0]); }

	static MutableComponent m_237115_(String key)
	{ return new MutableComponent(null, key, new Object[0]); }

	static MutableComponent m_237110_(String key, Object... args)
	{ return new MutableComponent(null, key, args); }

	static MutableComponent m_237119_()
	{ return m_237113_(""); }

	/** The whole text with its siblings. */
	String getString();

	List<Component> m_7360_();

	default FormattedCharSequence m_7532_()
	{
		String text = getString();
		return () -> text;
	}

	/** JSON form: {"text":..} or {"translate":..,"with":[..]}, with "extra" for siblings. */
	class Serializer
	{
		public static String m_130703_(Component component)
		{ return toJson(component).toString(); }

		public static MutableComponent m_130701_(String json)
		{ return json == null ? null : fromJson(JsonParser.parseString(json)); }

		private static JsonElement toJson(Component component)
		{
			MutableComponent c = (MutableComponent) component;
			JsonObject object = new JsonObject();
			if (c.key == null) object.addProperty("text", c.text);
			else
			{
				object.addProperty("translate", c.key);
				if (c.args.length > 0)
				{
					JsonArray with = new JsonArray();
					for (Object arg : c.args) with.add(arg instanceof Component a ? toJson(a) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
					object.add("with", with);
				}
			}
			if (!c.m_7360_().isEmpty())
			{
				JsonArray extra = new JsonArray();
				c.m_7360_().forEach(s -> extra.add(toJson(s)));
				object.add("extra", extra);
			}
			return object;
		}

		private static MutableComponent fromJson(JsonElement json)
		{
			if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
			// A JSON array fails here and style fields are ignored, while Minecraft reads an array
			// as a component with the rest as siblings and keeps the style.
			JsonObject object = json.getAsJsonObject();
			MutableComponent c;
			if (object.has("translate"))
			{
				JsonArray with = object.has("with") ? object.getAsJsonArray("with") : new JsonArray();
				Object[] args = new Object[with.size()];
				for (int i = 0; i < args.length; i++) args[i] = fromJson(with.get(i));
				c = m_237110_(object.get("translate").getAsString(), args);
			}
			else if (object.has("text")) c = m_237113_(object.get("text").getAsString());
			else throw new IllegalArgumentException("Don't know how to turn " + json + " into a Component");
			if (object.has("extra")) object.getAsJsonArray("extra").forEach(e -> c.m_7220_(fromJson(e)));
			return c;
		}
	}
}
