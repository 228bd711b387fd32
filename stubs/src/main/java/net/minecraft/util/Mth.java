package net.minecraft.util;

/** Stand-in for Minecraft's Mth. */
public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180);
    public static final float RAD_TO_DEG = (float) (180 / Math.PI);

    /**
     * Exact here; Minecraft approximates atan2 with a table.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
