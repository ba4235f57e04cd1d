// Stand-in for Minecraft's DimensionType: a dimension's kind (one dimension in the stand-in).
package net.minecraft.world.level.dimension;

public class DimensionType
{
}
