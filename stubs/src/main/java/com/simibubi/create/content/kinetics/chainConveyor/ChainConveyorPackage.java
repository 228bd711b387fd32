package com.simibubi.create.content.kinetics.chainConveyor;

import java.lang.ref.WeakReference;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Create's ChainConveyorPackage: its place on a chain (a length, or an angle on a wheel) and its physics data. */
public class ChainConveyorPackage {
    public float chainPosition;
    public final ChainConveyorPackagePhysicsData physicsData = new ChainConveyorPackagePhysicsData();

    public static class ChainConveyorPackagePhysicsData {
        public Vec3 targetPos;
        public Vec3 prevTargetPos;
        public Vec3 pos;
        public Vec3 prevPos;
        public Vec3 motion = Vec3.ZERO;
        public WeakReference<ChainConveyorBlockEntity> beReference;

        public void setBE(ChainConveyorBlockEntity be) { beReference = new WeakReference<>(be); }
    }
}
