// Stand-in for Minecraft's FluidState (the host can't be had here): water or none.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
}
