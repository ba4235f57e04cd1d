// Stand-in for Minecraft's SimpleWaterloggedBlock: marks a block that can hold water (the block keeps its own flag).
package net.minecraft.world.level.block;

/**
 * Empty in this stub, unlike Minecraft's, which has default methods to take and place water.
 */
public interface SimpleWaterloggedBlock
{
}
