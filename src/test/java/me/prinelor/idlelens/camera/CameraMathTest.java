/*
 * Tests CameraMath on fixed inputs. It covers where a scene's base camera position lies for a
 * given yaw, how the radius and height bounds from config apply even when min and max are swapped,
 * how sway fades at the scene ends and turns off, and the yaw and pitch that lookAt returns.
 */
package me.prinelor.idlelens.camera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.scene.Scene;
import me.prinelor.idlelens.scene.SceneRegistry;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CameraMathTest {
    private static Scene scene(String name) {
        return SceneRegistry.ALL.stream().filter(scene -> scene.name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void shotsStandWhereTheirNamesSayForAnyFacing() {
        // Facing east (yaw -90), the front shot stands east of the player.
        Vec3 front = CameraMath.basePosition(Vec3.ZERO, -90F, scene("front_close"), 0D);
        // With yaw -90 the facing direction is +x, so the whole 2.05 offset lands on x and z stays
        // 0.
        assertEquals(2.05D, front.x, 1.0E-9D);
        assertEquals(0D, front.z, 1.0E-9D);
        // Facing south (yaw 0), the right is west and the rear is north.
        assertTrue(CameraMath.basePosition(Vec3.ZERO, 0F, scene("right_profile"), 0D).x < 0D);
        assertTrue(CameraMath.basePosition(Vec3.ZERO, 0F, scene("rear_shoulder"), 0D).z < 0D);
    }

    @Test
    void swappedConfigBoundsStillHoldTheShot() {
        // Each min is set above its max, yet at progress 0.5 the front shot still lands at z 4.65
        // and y 1.45.
        IdleLensConfig.MIN_RADIUS.set(7D);
        IdleLensConfig.MAX_RADIUS.set(1.5D);
        IdleLensConfig.MIN_HEIGHT.set(4D);
        IdleLensConfig.MAX_HEIGHT.set(0.25D);
        try {
            Vec3 position = CameraMath.basePosition(Vec3.ZERO, 0F, scene("wide_orbit_front_wide"), 0.5D);
            assertEquals(4.65D, position.z, 1.0E-9D);
            assertEquals(1.45D, position.y, 1.0E-9D);
        } finally {
            IdleLensConfig.MIN_RADIUS.set(1.5D);
            IdleLensConfig.MAX_RADIUS.set(7D);
            IdleLensConfig.MIN_HEIGHT.set(0.25D);
            IdleLensConfig.MAX_HEIGHT.set(4D);
        }
    }

    @Test
    void swayFadesAtTheSceneEdgesAndTurnsOff() {
        Scene scene = scene("front_close");
        // At progress 0 and 1 the sway is exactly the Vec3.ZERO instance, so sway adds nothing at
        // either end of a scene.
        assertSame(Vec3.ZERO, CameraMath.swayOffset(0F, scene, 0D, 42L));
        assertSame(Vec3.ZERO, CameraMath.swayOffset(0F, scene, 1D, 42L));
        assertTrue(CameraMath.swayOffset(0F, scene, 0.5D, 42L).length() > 0D);
        // Intensity 0 turns sway off even in the middle of a scene.
        IdleLensConfig.HANDHELD_INTENSITY.set(0D);
        try {
            assertSame(Vec3.ZERO, CameraMath.swayOffset(0F, scene, 0.5D, 42L));
        } finally {
            IdleLensConfig.HANDHELD_INTENSITY.set(1D);
        }
    }

    @Test
    void lookAtGivesMinecraftAngles() {
        // A target straight along +z gives yaw 0 and pitch 0. (-2, 2, 0) gives yaw 90 toward -x
        // and pitch -45, since negative pitch looks up in Minecraft. A target straight up is
        // clamped to -89 rather than -90.
        assertArrayEquals(new float[]{0F, 0F}, CameraMath.lookAt(Vec3.ZERO, new Vec3(0D, 0D, 5D)), 1.0E-4F);
        assertArrayEquals(new float[]{90F, -45F}, CameraMath.lookAt(Vec3.ZERO, new Vec3(-2D, 2D, 0D)), 1.0E-4F);
        assertEquals(-89F, CameraMath.lookAt(Vec3.ZERO, new Vec3(0D, 5D, 0D))[1]);
    }
}
