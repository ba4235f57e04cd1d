// Stand-in for Minecraft's MapColor: the colour a block shows on maps (only named here: no maps are drawn).
package net.minecraft.world.level.material;

public class MapColor
{
	public static final MapColor f_283947_ = new MapColor();
	public static final MapColor f_283906_ = new MapColor();
}
