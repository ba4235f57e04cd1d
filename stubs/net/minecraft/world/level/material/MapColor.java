// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor
{
	public static final MapColor NONE = new MapColor(0);
	public static final MapColor f_283947_ = new MapColor(0x707070);
	public static final MapColor f_283906_ = new MapColor(0xA7A7A7);

	public final int col;

	public MapColor(int col)
	{
		this.col = col;
	}
}
