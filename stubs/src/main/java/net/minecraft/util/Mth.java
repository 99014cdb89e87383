// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    // floor
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    // clamp
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    // lerp
    public static double m_14139_(double t, double a, double b) {
        return a + t * (b - a);
    }

    // rotLerp: along the shorter way round
    public static float m_14189_(float t, float a, float b) {
        return a + t * m_14177_(b - a);
    }

    // wrapDegrees into [-180, 180)
    public static float m_14177_(float deg) {
        float r = deg % 360.0F;
        if (r >= 180.0F) r -= 360.0F;
        if (r < -180.0F) r += 360.0F;
        return r;
    }
}
