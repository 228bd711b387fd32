package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/** Stand-in for Minecraft's Vec3. */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atLowerCornerOf(Vec3i pos) { return new Vec3(pos.getX(), pos.getY(), pos.getZ()); }

    public static Vec3 atCenterOf(Vec3i pos) { return atLowerCornerOf(pos).add(0.5, 0.5, 0.5); }

    public static Vec3 atBottomCenterOf(Vec3i pos) { return atLowerCornerOf(pos).add(0.5, 0, 0.5); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }

    public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }

    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public double distanceTo(Vec3 other) { return subtract(other).length(); }

    public Vec3 lerp(Vec3 to, double delta) { return add(to.subtract(this).multiply(delta, delta, delta)); }

    /**
     * Compares the distance itself, where Minecraft compares squares, so here a negative distance
     * never matches.
     */
    public boolean closerThan(Vec3 other, double distance) { return distanceTo(other) < distance; }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
