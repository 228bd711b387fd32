package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's BlockPos. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /**
     * Always builds a new position, even for a zero offset.
     */
    public BlockPos offset(Vec3i offset) { return new BlockPos(getX() + offset.getX(), getY() + offset.getY(), getZ() + offset.getZ()); }

    public BlockPos subtract(Vec3i offset) { return new BlockPos(getX() - offset.getX(), getY() - offset.getY(), getZ() - offset.getZ()); }

    public Vec3 getCenter() { return Vec3.atCenterOf(this); }
}
