package dev.ryanhcode.sable.api.block;

import org.joml.Vector3d;

/** Stand-in for Sable's reaction wheel: a block entity that gives its sub-level an angular velocity (radians per second). */
public interface BlockEntitySubLevelReactionWheel {
    void sable$getAngularVelocity(Vector3d angularVelocity);
}
