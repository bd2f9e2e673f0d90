// Stand-in for Minecraft's net.minecraft.util.Mth (not the real API): only the members this project calls.
package net.minecraft.util;

public class Mth {
    public static final float DEG_TO_RAD = (float) Math.PI / 180f;

    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    /**
     * Exact Math calls here; Minecraft's Mth.sin and cos read a lookup table, so values can differ
     * slightly.
     */
    public static float sin(float rad) { return (float) Math.sin(rad); }
    public static float cos(float rad) { return (float) Math.cos(rad); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        return d >= 180.0 ? d - 360.0 : d < -180.0 ? d + 360.0 : d;
    }

    public static float wrapDegrees(float deg) { return (float) wrapDegrees((double) deg); }

    public static float rotLerp(float t, float from, float to) { return from + t * wrapDegrees(to - from); }
}
