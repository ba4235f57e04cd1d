// Replacement for the dallelin core library's StringUtil: translation of several keys at once.
package dallelin.core.common;

import net.minecraft.client.resources.language.I18n;

public class StringUtil
{
	/** Translates each key with the current language; the array keeps the keys' order. */
	public static String[] translateAll(String[] keys)
	{
		String[] result = new String[keys.length];
		for (int index = 0; index < keys.length; index++) result[index] = I18n.m_118938_(keys[index]);
		return result;
	}
}
