// Stand-in for Minecraft's BlockState (the host can't be had here): the three blocks of the stand-in world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum BlockState {
    AIR, STONE, WATER;

    public VoxelShape getCollisionShape(ServerLevel level, BlockPos pos) { return new VoxelShape(this != STONE); }
    public FluidState getFluidState() { return new FluidState(this != WATER); }
}
