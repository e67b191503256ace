// Stand-in for Minecraft's VoxelShape (the host can't be had here): a block's collision shape, full or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
