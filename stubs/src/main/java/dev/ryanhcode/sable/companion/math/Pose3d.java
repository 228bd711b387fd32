/*
 * Rotates then translates, in place; the inverse reverses that order.
 */
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Stand-in for Sable's pose: a rotation, then a translation. */
public class Pose3d implements Pose3dc {
    public final Vector3d position = new Vector3d();
    public final Quaterniond orientation = new Quaterniond();

    @Override public Vector3d transformPosition(Vector3d vector) { return orientation.transform(vector).add(position); }

    @Override public Vector3d transformPositionInverse(Vector3d vector) {
        return orientation.transformInverse(vector.sub(position));
    }
}
