/*
 * Tests CameraSafety.constrain in a test level. A block between the focus and the desired point
 * pulls the camera in short of it. A point too close to the focus, or a blocker right beside the
 * focus, gives null. With the collision check off, the desired point comes back unchanged.
 */
package me.prinelor.idlelens.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CameraSafetyTest {
    private final ServerLevel level = new MinecraftServer().getLevel("minecraft:overworld");
    private final Vec3 focus = new Vec3(0.5D, 1.5D, 0.5D);
    /**
     * Six blocks along +z from the focus, at the same height.
     */
    private final Vec3 desired = new Vec3(0.5D, 1.5D, 6.5D);

    @Test
    void wallPullsTheCameraInByTheMargin() {
        level.setBlock(new BlockPos(0, 1, 4), BlockState.STONE);
        CameraSafety.Constraint constraint = CameraSafety.constrain(level, focus, desired);
        assertTrue(constraint.obstructed());
        // The stone's near face is at z 4, so the camera stops about 0.22 short of it.
        assertEquals(4D - 0.22D, constraint.position().z, 0.02D);
        // A desired point at z 3.5 lies before the block, so nothing obstructs it.
        assertFalse(CameraSafety.constrain(level, focus, new Vec3(0.5D, 1.5D, 3.5D)).obstructed());
    }

    @Test
    void tooCloseGivesNoPosition() {
        // Unobstructed, but only one block from the focus, so the point is rejected.
        assertNull(CameraSafety.constrain(level, focus, new Vec3(0.5D, 1.5D, 1.5D)));
        level.setBlock(new BlockPos(0, 1, 1), BlockState.WATER);
        // Water at z 1 to 2 counts as an obstruction, and a camera pulled in that far is too
        // close, so the result is null.
        assertNull(CameraSafety.constrain(level, focus, desired));
    }

    @Test
    void collisionCheckOffTakesTheDesiredPoint() {
        level.setBlock(new BlockPos(0, 1, 2), BlockState.STONE);
        IdleLensConfig.COLLISION_CHECK.set(false);
        try {
            CameraSafety.Constraint constraint = CameraSafety.constrain(level, focus, desired);
            // The very same desired instance comes back.
            assertSame(desired, constraint.position());
            assertFalse(constraint.obstructed());
        } finally {
            IdleLensConfig.COLLISION_CHECK.set(true);
        }
    }
}
