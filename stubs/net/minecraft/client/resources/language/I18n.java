// Stand-in for Minecraft's I18n: there are no language files, so a key translates to itself, formatted with its arguments.
package net.minecraft.client.resources.language;

public class I18n
{
	public static String m_118938_(String key, Object... args)
	{
		return args.length == 0 ? key : String.format(key, args);
	}
}
