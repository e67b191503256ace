// Stand-in for Minecraft's Mth (the host can't be had here).
package net.minecraft.util;

public final class Mth {
    /** Wraps an angle into [-180, 180). */
    public static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360D;
        if (wrapped >= 180D) wrapped -= 360D;
        if (wrapped < -180D) wrapped += 360D;
        return wrapped;
    }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    private Mth() {
    }
}
