/*
 * Computes camera placement for orbiting shots around a focus point. basePosition places the
 * camera on a circle at a radius and height that follow eased scene progress, clamped to the
 * configured ranges. swayOffset produces a small seeded noise offset that imitates a handheld
 * camera and fades in and out over the scene. lookAt turns a camera position and focus into a yaw
 * and pitch, clamped so the view never points straight up or down.
 */
package me.prinelor.idlelens.camera;

import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.scene.Scene;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.SimplexNoise;

public final class CameraMath {
    private static final double SWAY_FREQUENCY = 0.28;
    private static final double SWAY_AMPLITUDE = 0.12;      // blocks at handheld intensity 1.0
    private static final double SWAY_VERTICAL_SCALE = 0.72;
    private static final double SWAY_DEPTH_SCALE = 0.35;
    private static final double SWAY_FADE_IN_SECONDS = 1.75;
    private static final double SWAY_FADE_OUT_SECONDS = 0.6;
    private static final double SWAY_FADE_POWER = 2.0;
    private static final double MOVING_SHOT_SWAY_SCALE = 0.72;

    public static Vec3 basePosition(Vec3 focus, float baseYaw, Scene scene, double naturalProgress) {
        double progress = Mth.clamp(naturalProgress, 0.0D, 1.0D);
        double eased = scene.easing().apply(progress);
        // Negated radians match Minecraft's yaw convention: yaw 0 gives an offset of (0, h, r)
        // along +Z, and yaw 90 gives -X, so scene angle 0 places the camera in the direction the
        // base yaw faces.
        double angle = -Math.toRadians(baseYaw + Mth.lerp(eased, scene.startAngle(), scene.endAngle()));
        double configuredMinRadius = IdleLensConfig.MIN_RADIUS.get();
        double configuredMaxRadius = IdleLensConfig.MAX_RADIUS.get();
        // Bounds are reordered so a config with min above max still forms a valid clamp range.
        double minRadius = Math.min(configuredMinRadius, configuredMaxRadius);
        double maxRadius = Math.max(configuredMinRadius, configuredMaxRadius);
        double configuredMinHeight = IdleLensConfig.MIN_HEIGHT.get();
        double configuredMaxHeight = IdleLensConfig.MAX_HEIGHT.get();
        double minHeight = Math.min(configuredMinHeight, configuredMaxHeight);
        double maxHeight = Math.max(configuredMinHeight, configuredMaxHeight);
        // The config range overrides the scene: a scene radius of 12 with a maximum of 8 is drawn
        // at 8.
        double radius = Mth.clamp(Mth.lerp(eased, scene.startRadius(), scene.endRadius()),
                minRadius, maxRadius);
        double height = Mth.clamp(Mth.lerp(eased, scene.startHeight(), scene.endHeight()),
                minHeight, maxHeight);
        return focus.add(Math.sin(angle) * radius, height, Math.cos(angle) * radius);
    }

    // Seeded handheld sway from simplex noise, faded in at the start and out at the end of the scene.
    public static Vec3 swayOffset(float baseYaw, Scene scene, double naturalProgress, long seed) {
        double configuredIntensity = IdleLensConfig.HANDHELD_INTENSITY.get();
        if (configuredIntensity <= 0.0D) {
            return Vec3.ZERO;
        }

        // A shot counts as moving when its radius changes; those shots get 72% of the configured
        // sway.
        boolean movingShot = Math.abs(scene.startRadius() - scene.endRadius()) > 0.0001D;
        double intensity = movingShot ? configuredIntensity * MOVING_SHOT_SWAY_SCALE : configuredIntensity;
        // Real playback length, assuming 20 ticks per second: a 200-tick scene at speed 2 lasts 5
        // seconds.
        double sceneSeconds = scene.durationTicks() / IdleLensConfig.SCENE_SPEED.get() / 20.0D;
        double clampedProgress = Mth.clamp(naturalProgress, 0.0D, 1.0D);
        double elapsedSeconds = clampedProgress * sceneSeconds;
        double remainingSeconds = Math.max(0.0D, sceneSeconds - elapsedSeconds);
        double fadeIn = Mth.clamp(elapsedSeconds / SWAY_FADE_IN_SECONDS, 0.0D, 1.0D);
        double fadeOut = Mth.clamp(remainingSeconds / SWAY_FADE_OUT_SECONDS, 0.0D, 1.0D);
        double edgeIntensity = Math.min(fadeIn, fadeOut);
        // Squaring the fade softens the edges: at 0.875 s fadeIn is 0.5, so at intensity 1 the
        // amplitude is 0.12 × 0.25 = 0.03 blocks.
        double amplitude = SWAY_AMPLITUDE * intensity * Math.pow(edgeIntensity, SWAY_FADE_POWER);
        // Skips the noise calls when the amplitude is negligible, which includes the exact start
        // and end of the scene.
        if (amplitude <= 0.000001D) {
            return Vec3.ZERO;
        }

        double speed = IdleLensConfig.HANDHELD_SPEED.get();
        // Bits 16 to 31 of the seed give 0 to 65535; dividing by 257 maps that to a phase of 0 to
        // 255, so different seeds sample different stretches of noise.
        float seedPhase = (float) (((seed >>> 16) & 0xFFFFL) / 257.0D);
        float time = (float) (elapsedSeconds * SWAY_FREQUENCY * speed) + seedPhase;

        // The same time with a different fixed second coordinate gives each axis its own noise
        // track.
        double lateral = SimplexNoise.noise(time, 420.0F);
        double vertical = SimplexNoise.noise(time, 1337.0F);
        double depth = SimplexNoise.noise(time, 6969.0F);

        // Offsets are relative to the shot's starting angle: sideways, vertical and along the radius.
        double baseAngle = -Math.toRadians(baseYaw + scene.startAngle());
        // Both vectors have unit length in the horizontal plane, and tangent is radial turned by
        // 90 degrees.
        Vec3 tangent = new Vec3(Math.cos(baseAngle), 0.0D, -Math.sin(baseAngle));
        Vec3 radial = new Vec3(Math.sin(baseAngle), 0.0D, Math.cos(baseAngle));
        return tangent.scale(lateral * amplitude)
                .add(0.0D, vertical * amplitude * SWAY_VERTICAL_SCALE, 0.0D)
                .add(radial.scale(depth * amplitude * SWAY_DEPTH_SCALE));
    }

    public static float[] lookAt(Vec3 from, Vec3 focus) {
        Vec3 delta = focus.subtract(from);
        double horizontalDistance = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // atan2(-dx, dz) follows the yaw convention: a delta of (0, 0, 1) gives 0 and (-1, 0, 0)
        // gives 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-delta.x, delta.z));
        // Looking up gives a negative pitch; a focus straight overhead gives -90, which the clamp
        // limits to -89.
        float pitch = (float) -Math.toDegrees(Math.atan2(delta.y, horizontalDistance));
        return new float[]{yaw, Mth.clamp(pitch, -89.0F, 89.0F)};
    }

    private CameraMath() {
    }
}
