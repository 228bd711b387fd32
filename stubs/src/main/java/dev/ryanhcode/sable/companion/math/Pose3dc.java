package dev.ryanhcode.sable.companion.math;

import org.joml.Vector3d;

/** Stand-in for Sable's read-only pose: moves a position from a sub-level into the world, and back. */
public interface Pose3dc {
    Vector3d transformPosition(Vector3d position);

    Vector3d transformPositionInverse(Vector3d position);
}
