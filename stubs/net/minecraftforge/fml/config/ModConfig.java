// Stand-in for Forge's ModConfig: a config spec registered by a mod under a file name and type.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig
{
	public enum Type
	{
		/**
		 * No COMMON type, unlike Forge.
		 */
		CLIENT,
		SERVER;
	}

	private final Type type;
	private final ForgeConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, ForgeConfigSpec spec, String fileName)
	{
		this.type = type;
		this.spec = spec;
		this.fileName = fileName;
	}

	public Type getType()
	{
		return type;
	}

	public ForgeConfigSpec getSpec()
	{
		return spec;
	}

	public String getFileName()
	{
		return fileName;
	}
}
