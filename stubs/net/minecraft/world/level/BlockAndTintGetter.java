// Stand-in for Minecraft's BlockAndTintGetter: a block getter that tints are computed in (a level).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter
{
}
