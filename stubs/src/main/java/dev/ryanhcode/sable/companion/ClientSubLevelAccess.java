package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

/** Stand-in for Sable's client view of a sub-level. */
public interface ClientSubLevelAccess {
    Pose3dc renderPose();
}
