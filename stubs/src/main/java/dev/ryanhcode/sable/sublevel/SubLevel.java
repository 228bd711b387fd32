package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Sable's SubLevel (a frame): a region of a Level, placed in the world by its logical pose. */
public class SubLevel {
    public final Level level;
    public final AABB bounds;
    public final Pose3d logicalPose = new Pose3d();

    public SubLevel(Level level, BlockPos min, BlockPos max) {
        this.level = level;
        this.bounds = new AABB(Vec3.atLowerCornerOf(min), Vec3.atLowerCornerOf(max).add(1, 1, 1));
    }

    public Pose3dc logicalPose() { return logicalPose; }
}
