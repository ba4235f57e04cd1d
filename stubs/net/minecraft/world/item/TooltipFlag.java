// Stand-in for Minecraft's TooltipFlag: how detailed a tooltip is (only a type here: no tooltips are shown).
package net.minecraft.world.item;

public interface TooltipFlag
{
}
