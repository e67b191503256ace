/*
 * Defines the fixed, ordered list of camera scenes that SceneSelector draws from, built through
 * two factories. shot makes a static framing whose angle, radius and height never change and that
 * eases with SMOOTH_STEP; zoom keeps angle and height but moves the radius between two values. In
 * both, minimumClearance is the largest radius the scene reaches, and weight sets its share of the
 * weighted random choice. Names double as config keys, because a config entry enables the scene
 * with that name and every scene whose name starts with that entry plus an underscore.
 */
package me.prinelor.idlelens.scene;

import java.util.List;

public final class SceneRegistry {
    /**
     * Durations are in ticks; at Minecraft's 20 ticks per second, 200 is ten seconds and 220 is
     * eleven.
     */
    private static final int TEN_SECONDS = 200;
    private static final int ELEVEN_SECONDS = 220;

    /**
     * With prefix matching, an entry of wide_reveal enables wide_reveal and every wide_reveal_*
     * scene, including the overhead and below shots, while right_profile also covers
     * right_profile_wide and the right_profile zooms.
     */
    public static final List<Scene> ALL = List.of(
            shot("right_profile", 45.0, 2.65, 1.48, 1.43, TEN_SECONDS, 8, true),
            shot("right_profile_wide", 45.0, 4.25, 1.62, 1.38, TEN_SECONDS, 3, false),
            shot("wide_reveal_left_profile", -45.0, 2.7, 1.48, 1.43, TEN_SECONDS, 8, true),
            shot("wide_reveal_left_wide", -45.0, 4.35, 1.7, 1.38, TEN_SECONDS, 3, false),
            shot("front_close", 0.0, 2.05, 1.48, 1.48, TEN_SECONDS, 7, true),
            shot("wide_orbit", 0.0, 3.8, 1.45, 1.38, TEN_SECONDS, 4, false),
            shot("wide_orbit_front_wide", 0.0, 4.65, 1.45, 1.38, TEN_SECONDS, 2, false),
            shot("rear_shoulder", 145.0, 2.55, 1.78, 1.45, TEN_SECONDS, 6, true),
            shot("rear_shoulder_opposite", -145.0, 2.65, 1.78, 1.45, TEN_SECONDS, 6, true),
            shot("wide_reveal", -45.0, 3.9, 1.7, 1.38, TEN_SECONDS, 3, false),
            shot("wide_orbit_rear_wide", 180.0, 4.55, 2.05, 1.32, TEN_SECONDS, 2, false),
            shot("low_hero", 24.0, 2.55, 0.58, 1.50, TEN_SECONDS, 15, true),
            shot("low_hero_left", -28.0, 2.65, 0.68, 1.48, TEN_SECONDS, 14, true),
            shot("wide_reveal_high_angle", -22.0, 3.25, 3.15, 1.32, TEN_SECONDS, 12, false),
            shot("wide_reveal_overhead_45", 0.0, 2.2, 3.58, 1.38, TEN_SECONDS, 16, true),
            shot("wide_reveal_overhead_135", 180.0, 2.2, 3.58, 1.38, TEN_SECONDS, 16, true),
            shot("wide_reveal_overhead_right", 55.0, 2.15, 3.72, 1.36, TEN_SECONDS, 14, true),
            shot("wide_reveal_overhead_left", -55.0, 2.15, 3.72, 1.36, TEN_SECONDS, 14, true),
            shot("wide_reveal_overhead_rear_right", 125.0, 2.3, 3.62, 1.34, TEN_SECONDS, 14, true),
            shot("wide_reveal_overhead_rear_left", -125.0, 2.3, 3.62, 1.34, TEN_SECONDS, 14, true),
            shot("wide_reveal_below_315", 0.0, 1.55, 0.25, 1.43, TEN_SECONDS, 15, true),
            shot("wide_reveal_below_225", 180.0, 1.55, 0.25, 1.43, TEN_SECONDS, 15, true),
            shot("wide_reveal_below_right", 55.0, 1.7, 0.28, 1.45, TEN_SECONDS, 13, true),
            shot("wide_reveal_below_left", -55.0, 1.7, 0.28, 1.45, TEN_SECONDS, 13, true),
            shot("wide_reveal_below_rear_right", 125.0, 1.8, 0.3, 1.43, TEN_SECONDS, 13, true),
            shot("wide_reveal_below_rear_left", -125.0, 1.8, 0.3, 1.43, TEN_SECONDS, 13, true),
            zoom("right_profile_push_in", 45.0, 3.75, 2.10, 1.45, 1.45, ELEVEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 15, true),
            zoom("right_profile_pull_out", 45.0, 2.10, 4.10, 1.45, 1.45, TEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 7, false),
            zoom("wide_reveal_left_push_in", -45.0, 3.80, 2.15, 1.45, 1.45, ELEVEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 15, true),
            zoom("wide_reveal_left_pull_out", -45.0, 2.15, 4.15, 1.45, 1.45, TEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 7, false),
            zoom("right_profile_side_90_push_in", 90.0, 3.65, 2.05, 1.45, 1.45, ELEVEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 12, true),
            zoom("wide_reveal_left_side_90_pull_out", -90.0, 2.05, 4.00, 1.45, 1.45, TEN_SECONDS,
                    Easing.EASE_IN_OUT_SMOOTHERSTEP, 6, false)
    );

    /**
     * The first element, right_profile, is used when no scene survives selection, even if it is
     * disabled in config or needs more clearance than is available.
     */
    public static final Scene FALLBACK = ALL.getFirst();

    private static Scene shot(
            String name, double angle, double radius, double height, double focusHeight,
            int durationTicks, int weight, boolean closeShot) {
        // Start and end values match, so the camera holds still; clearance equals the radius, for
        // example 2.65 for right_profile.
        return new Scene(name, angle, angle, radius, radius, height, height, focusHeight,
                staticFocusSide(name), durationTicks, Easing.SMOOTH_STEP,
                weight, radius, closeShot);
    }

    private static Scene zoom(
            String name, double angle, double startRadius, double endRadius, double height,
            double focusHeight, int durationTicks, Easing easing, int weight, boolean closeShot) {
        // The side offset is zero, so the framing stays centred; clearance is the larger radius,
        // so right_profile_push_in (3.75 to 2.10) needs 3.75 and right_profile_pull_out (2.10 to
        // 4.10) needs 4.10.
        return new Scene(name, angle, angle, startRadius, endRadius, height, height,
                focusHeight, 0.0, durationTicks, easing, weight, Math.max(startRadius, endRadius), closeShot);
    }

    /** Chooses the model side once per static shot, deterministically from its name. */
    private static double staticFocusSide(String name) {
        // String.hashCode is fully specified by the Java platform, so a name gets the same side,
        // +0.42 or -0.42, on every run; renaming a scene can move it to the other side.
        return (name.hashCode() & 1) == 0 ? 0.42 : -0.42;
    }

    private SceneRegistry() {
    }
}
