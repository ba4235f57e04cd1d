// Stand-in for Minecraft's Stats: the statistic types the mod awards.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats
{
	public static final StatType<Item> f_12984_ = new StatType<>("picked_up");
}
