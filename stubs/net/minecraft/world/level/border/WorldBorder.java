// Stand-in for Minecraft's WorldBorder (the host can't be had here): a square around 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double size = 59999968D;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.x() + 0.5D) < size / 2D && Math.abs(pos.z() + 0.5D) < size / 2D;
    }
}
