package net.minecraft.core;

/** Stand-in for Minecraft's Vec3i: an integer position or offset. */
public class Vec3i {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    @Override public boolean equals(Object other) {
        return other instanceof Vec3i vec && vec.x == x && vec.y == y && vec.z == z;
    }

    /**
     * Mixes x, y and z in another order than Minecraft's hash.
     */
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
}
