package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Stand-in for Sable's conversions between Minecraft's and JOML's vectors. */
public final class JOMLConversion {
    public static Vector3d toJOML(Vec3 vec) { return new Vector3d(vec.x, vec.y, vec.z); }

    public static Vec3 toMojang(Vector3dc vector) { return new Vec3(vector.x(), vector.y(), vector.z()); }
}
