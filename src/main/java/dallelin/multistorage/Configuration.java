/*
 * Declares the mod's settings as two Forge config specs built from static builders: a client spec
 * with a number-suffix string and five per-screen GUI style choices, and a common spec. The mod
 * reads the spec fields when it registers its config files, so every entry must be defined on the
 * builders before build() runs.
 */
package dallelin.multistorage;

import net.minecraftforge.common.ForgeConfigSpec;

@SuppressWarnings("ConstantConditions")
public class Configuration
{
	private static final ForgeConfigSpec.Builder BUILDER_CLIENT = new ForgeConfigSpec.Builder();
	private static final ForgeConfigSpec.Builder BUILDER_COMMON = new ForgeConfigSpec.Builder();

	public static final Menu_General GENERAL = new Menu_General(BUILDER_CLIENT, BUILDER_COMMON);
	public static final Menu_GUI GUI_STYLE = new Menu_GUI(BUILDER_CLIENT);

	/**
	 * Static fields initialise top to bottom, so these builds must stay below GENERAL and
	 * GUI_STYLE; moved above them, the specs would be built before any entry was defined.
	 */
	static final ForgeConfigSpec SPEC_CLIENT = BUILDER_CLIENT.build();
	static final ForgeConfigSpec SPEC_COMMON = BUILDER_COMMON.build();

	public static class Menu_General
	{
		public ForgeConfigSpec.ConfigValue<String> number_suffix;

		/**
		 * Both builders are passed in, but the suffix entry is defined on the client builder only.
		 */
		Menu_General(ForgeConfigSpec.Builder client_builder, ForgeConfigSpec.Builder common_builder)
		{
			this.number_suffix = client_builder.comment("Visualizer number suffix \r\nBy default the International System of Units (SI) is used, but you can use whatever you want.\r\nValues are separated by a comma, empty values use the default (spaces are ignored, so feel free to copy an example)\r\n"
					+ "  SI/Metric:  \" K,  M,  G,   T,   P,   E,   Z,   Y,   R,   Q\""
					+ "\r\n  Notation:   \"^3, ^6, ^9, ^12, ^15, ^18, ^21, ^24, ^27, ^30\""
					+ "\r\n  ShortScale: \" k,  M,  B,   T,  Qa,  Qi,  Sx,  Sp,  Oc,  No\""
					+ "\r\n  LongScale:  \" k,  M, kM,   B,  kB,   T,  kT,  Qa, kQa,  Qi\""
					+ "\r\n    (milliard etc. don't seem to have abbreviations; since they are a thousand of the previous the example prefixes them with 'k')")
					.define("number_suffix", "");
		}
	}

	public static class Menu_GUI
	{
		public enum STYLE
		{
			DEFAULT,
			VANILLA;
		}

		public ForgeConfigSpec.EnumValue<STYLE>
				assembler,
				chameleon,
				junkbox,
				queue,
				stacking;

		Menu_GUI(ForgeConfigSpec.Builder builder)
		{
			// push opens a gui_style section, so the five entries appear as gui_style.assembler
			// and so on; the matching pop must follow, or later definitions would land in that
			// section too.
			builder.comment("Select A GUI Style").push("gui_style");
			this.assembler = builder.defineEnum("assembler", STYLE.DEFAULT);
			this.chameleon = builder.defineEnum("chameleon", STYLE.DEFAULT);
			this.junkbox = builder.defineEnum("junkbox", STYLE.DEFAULT);
			this.queue = builder.defineEnum("queue", STYLE.DEFAULT);
			this.stacking = builder.defineEnum("stacking", STYLE.DEFAULT);
			builder.pop();
		}
	}
}
