package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Sable's client sub-level: drawn by its render pose, which trails the logical one. */
public class ClientSubLevel extends SubLevel implements ClientSubLevelAccess {
    public final Pose3d renderPose = new Pose3d();

    public ClientSubLevel(Level level, BlockPos min, BlockPos max) { super(level, min, max); }

    @Override public Pose3dc renderPose() { return renderPose; }
}
