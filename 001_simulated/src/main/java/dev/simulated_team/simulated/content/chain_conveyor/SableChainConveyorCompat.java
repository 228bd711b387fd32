/*
 * Works out chain conveyor geometry when the two ends of a connection sit in different Sable
 * sub-levels (frames), or when an unframed connection is longer than the configured maximum.
 * Positions move between each frame's local coordinates and global coordinates through either its
 * logical pose or its render pose, and distances and chain costs are measured globally.
 * calculateConnectionStats finds tangent points on both wheels, picks the shorter strand pairing,
 * returns start and end in the source frame, and records the target-side angle that getTargetAngle
 * reads later. refreshDynamicStats sets a per-thread flag that chooses which pose
 * calculateConnectionStats uses while stats are rebuilt.
 */
package dev.simulated_team.simulated.content.chain_conveyor;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.infrastructure.config.AllConfigs;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class SableChainConveyorCompat {
    /**
     * Degrees to either side of the line toward the other end at which the chain touches the
     * wheel; it gives both tangent points.
     */
    private static final float TANGENT_ANGLE = 35f;
    /**
     * Together with CHAIN_HEIGHT this places each tangent point 1.25 blocks out horizontally from
     * the block's bottom center and 0.375 above it.
     */
    private static final double WHEEL_RADIUS = 1.25;
    private static final double CHAIN_HEIGHT = 0.375;
    /**
     * Per-thread pose choice read by calculateConnectionStats, where false means the logical pose.
     * A rebuild on one thread does not change the pose that another thread sees.
     */
    private static final ThreadLocal<Boolean> USE_RENDER_POSE = ThreadLocal.withInitial(() -> false);
    /**
     * Target-side angles keyed by conveyor, then by connection offset. Weak keys let an entry go
     * once its block entity is otherwise unreferenced. The inner maps are plain HashMaps, so each
     * access here synchronizes on this map, which is the same lock the synchronized wrapper uses.
     */
    private static final Map<ChainConveyorBlockEntity, Map<BlockPos, Float>> TARGET_ANGLES = Collections.synchronizedMap(new WeakHashMap<>());

    private SableChainConveyorCompat() {}

    /**
     * The connection is an offset from the conveyor. One end framed and the other not counts as
     * cross-frame. Both ends in the same non-null frame never does, and a null level gives false.
     */
    public static boolean isCrossFrameConnection(final ChainConveyorBlockEntity conveyor, final BlockPos connection) {
        final var level = conveyor.getLevel();
        if (level == null) {
            return false;
        }

        final var source = conveyor.getBlockPos();
        final var target = source.offset(connection);
        final var sourceFrame = getFrame(level, source);
        final var targetFrame = getFrame(level, target);
        if (sourceFrame != targetFrame) {
            return true;
        }

        // Both ends outside any frame: connections longer than the configured maximum are treated as cross-frame.
        return sourceFrame == null && Vec3.atLowerCornerOf(connection).length() > getMaximumLength();
    }

    /**
     * Gives false when the conveyor has no level or the two block entities are in different level
     * objects.
     */
    public static boolean isCrossFrameConnection(final ChainConveyorBlockEntity conveyor, final ChainConveyorBlockEntity target) {
        final var level = conveyor.getLevel();
        return level != null && level == target.getLevel()
                && getFrame(level, conveyor.getBlockPos()) != getFrame(level, target.getBlockPos());
    }

    /**
     * Compares frames only and has no level null check.
     */
    public static boolean isCrossFrameConnection(final Level level, final BlockPos source, final BlockPos target) {
        return getFrame(level, source) != getFrame(level, target);
    }

    /**
     * Places each block center through whichever frame contains it and always uses the logical
     * pose.
     */
    public static double getPhysicalDistance(final Level level, final BlockPos source, final BlockPos target) {
        return getGlobalPosition(level, source.getCenter(), false)
                .distanceTo(getGlobalPosition(level, target.getCenter(), false));
    }

    /**
     * Unlike getPhysicalDistance this uses render poses. It tests the point against the midpoint
     * of the two global centers.
     */
    public static boolean isPhysicalMidpointCloserThan(final Level level, final BlockPos source, final BlockPos target,
                                                       final Vec3 point, final double distance) {
        final var sourceCenter = getGlobalPosition(level, source.getCenter(), true);
        final var targetCenter = getGlobalPosition(level, target.getCenter(), true);
        return point.closerThan(sourceCenter.lerp(targetCenter, 0.5), distance);
    }

    /**
     * Connections that are not cross-frame keep the block entity's own offset-based cost.
     * Otherwise the cost comes from the distance in global space.
     */
    public static int getChainCost(final ChainConveyorBlockEntity conveyor, final BlockPos connection) {
        final var level = conveyor.getLevel();
        if (level == null || !isCrossFrameConnection(conveyor, connection)) {
            return ChainConveyorBlockEntity.getChainCost(connection);
        }

        final var source = conveyor.getBlockPos();
        return getChainCost(getPhysicalDistance(level, source, source.offset(connection)));
    }

    /**
     * One chain per 2.5 blocks, rounded, with a minimum of 1. For example 7.0 gives 2.8, which
     * rounds to 3, and 1.0 gives 0.4, which rounds to 0 and is raised to 1.
     */
    public static int getChainCost(final double physicalDistance) {
        return (int)Math.max(Math.round(physicalDistance / 2.5), 1L);
    }

    /**
     * Read from the server config on every call.
     */
    public static double getMaximumLength() {
        return AllConfigs.server().kinetics.maxChainConveyorLength.get();
    }

    /**
     * Measured in global space, so the result depends on the frames' current logical poses and not
     * only on the block offset.
     */
    public static boolean isBeyondMaximumLength(final ChainConveyorBlockEntity conveyor, final BlockPos connection) {
        final var level = conveyor.getLevel();
        if (level == null) {
            return false;
        }

        final var source = conveyor.getBlockPos();
        return getPhysicalDistance(level, source, source.offset(connection)) > getMaximumLength();
    }

    /**
     * Returns false and leaves the stats untouched when no connection crosses frames. Returns true
     * after a rebuild.
     */
    public static boolean refreshDynamicStats(final ChainConveyorBlockEntity conveyor, final boolean renderPose) {
        boolean hasCrossFrameConnection = false;
        for (final var connection : conveyor.connections) {
            if (isCrossFrameConnection(conveyor, connection)) {
                hasCrossFrameConnection = true;
                break;
            }
        }

        if (!hasCrossFrameConnection) {
            return false;
        }

        // Rebuild the stats using the requested pose; only done when a cross-frame connection exists.
        conveyor.connectionStats = null;
        // The previous flag is restored in finally so that a nested call or an exception leaves
        // the caller's setting as it was.
        final boolean previous = USE_RENDER_POSE.get();
        USE_RENDER_POSE.set(renderPose);
        try {
            conveyor.prepareStats();
        } finally {
            USE_RENDER_POSE.set(previous);
        }
        return true;
    }

    /**
     * Returns null for connections that are not cross-frame and when the block at the target is
     * not a chain conveyor.
     */
    public static @Nullable ChainConveyorBlockEntity.ConnectionStats calculateConnectionStats(
            final ChainConveyorBlockEntity conveyor, final BlockPos connection) {
        final var level = conveyor.getLevel();
        if (level == null || !isCrossFrameConnection(conveyor, connection)) {
            return null;
        }

        final var source = conveyor.getBlockPos();
        final var target = source.offset(connection);
        if (!(level.getBlockEntity(target) instanceof ChainConveyorBlockEntity)) {
            return null;
        }

        final boolean renderPose = USE_RENDER_POSE.get();
        final var sourceFrame = getFrame(level, source);
        final var targetFrame = getFrame(level, target);
        // Bottom centers in global space. Each end aims its tangent points at the other end's
        // global center, converted into its own frame.
        final var globalSourceCenter = getGlobalPosition(sourceFrame, Vec3.atBottomCenterOf(source), renderPose);
        final var globalTargetCenter = getGlobalPosition(targetFrame, Vec3.atBottomCenterOf(target), renderPose);

        // Order the endpoints by block position so the pairing does not depend on which end computes it.
        final boolean sourceIsFirst = comparePositions(source, target) <= 0;
        final var firstEndpoint = sourceIsFirst
                ? createEndpointGeometry(sourceFrame, source, globalTargetCenter, renderPose)
                : createEndpointGeometry(targetFrame, target, globalSourceCenter, renderPose);
        final var secondEndpoint = sourceIsFirst
                ? createEndpointGeometry(targetFrame, target, globalSourceCenter, renderPose)
                : createEndpointGeometry(sourceFrame, source, globalTargetCenter, renderPose);
        // Reversed conveyors swap which tangent side each strand uses.
        final int chirality = conveyor.reversed ? -1 : 1;
        // Swapping chirality leaves both sums unchanged. So whether the pairing is crossed depends
        // only on geometry, not on the reversed flag.
        final double uncrossedDistance =
                firstEndpoint.point(-chirality).distanceTo(secondEndpoint.point(chirality))
                + firstEndpoint.point(chirality).distanceTo(secondEndpoint.point(-chirality));
        final double crossedDistance =
                firstEndpoint.point(-chirality).distanceTo(secondEndpoint.point(-chirality))
                + firstEndpoint.point(chirality).distanceTo(secondEndpoint.point(chirality));

        // The alternative pairing is only used when it is shorter by more than a small margin.
        final boolean crossed = uncrossedDistance > crossedDistance + 0.0001;
        // body1 is always the source end and body2 the target end, whatever the position order.
        final var body1Geometry = sourceIsFirst ? firstEndpoint : secondEndpoint;
        final var body2Geometry = sourceIsFirst ? secondEndpoint : firstEndpoint;

        // Each sign pair selects one strand of the chosen pairing. When the source is first it
        // takes first(-chirality) and its partner. When the source is second the strand is the one
        // through first(chirality).
        final int body1Sign = sourceIsFirst ? -chirality : crossed ? chirality : -chirality;
        final int body2Sign = sourceIsFirst ? (crossed ? -chirality : chirality) : chirality;
        final float sourceAngle = body1Geometry.angle(body1Sign);
        final float targetAngle = body2Geometry.angle(body2Sign);
        // Both points are expressed in the source frame's local coordinates, so the length is
        // measured there.
        final var start = getLocalPosition(sourceFrame, body1Geometry.point(body1Sign), renderPose);
        final var end = getLocalPosition(sourceFrame, body2Geometry.point(body2Sign), renderPose);
        final float length = (float)start.distanceTo(end);
        // This angle is in the target frame's terms and is not part of ConnectionStats. It is
        // stored for getTargetAngle.
        storeTargetAngle(conveyor, connection, targetAngle);
        return new ChainConveyorBlockEntity.ConnectionStats(sourceAngle, length, start, end);
    }

    /**
     * Falls back to the source angle when nothing has been stored for this conveyor and
     * connection.
     */
    public static float getTargetAngle(final ChainConveyorBlockEntity conveyor,
                                       final BlockPos connection, final float sourceAngle) {
        synchronized (TARGET_ANGLES) {
            final var targets = TARGET_ANGLES.get(conveyor);
            return targets == null ? sourceAngle : targets.getOrDefault(connection, sourceAngle);
        }
    }

    /**
     * Returns the default bounds unchanged when there are no stats. Otherwise it joins them with
     * every stored cross-frame segment, from start to end, and widens the result by 3 on each
     * side.
     */
    public static AABB createRenderBounds(final ChainConveyorBlockEntity conveyor, final AABB defaultBounds) {
        if (conveyor.connectionStats == null) {
            return defaultBounds;
        }

        var bounds = defaultBounds;
        for (final var connection : conveyor.connections) {
            if (!isCrossFrameConnection(conveyor, connection)) {
                continue;
            }

            final var stats = conveyor.connectionStats.get(connection);
            if (stats == null) {
                continue;
            }

            bounds = bounds.minmax(new AABB(stats.start(), stats.end()));
        }

        // Extend the bounds to cover cross-frame chains, with some margin.
        return bounds.inflate(3);
    }

    /**
     * Drops the package's positions and motion only when the old conveyor exists and sits in a
     * different frame from the new one. Otherwise the data is left as it is.
     */
    public static void resetPackageInterpolationIfFrameChanged(final @Nullable ChainConveyorBlockEntity oldConveyor,
                                                               final ChainConveyorBlockEntity newConveyor,
                                                               final ChainConveyorPackage.ChainConveyorPackagePhysicsData data) {
        if (oldConveyor != null && isCrossFrameConnection(oldConveyor, newConveyor)) {
            data.targetPos = null;
            data.prevTargetPos = null;
            data.pos = null;
            data.prevPos = null;
            data.motion = Vec3.ZERO;
        }
    }

    /**
     * 0 degrees points along +z and 90 along +x. For example, 35 degrees gives roughly (0.717, 0,
     * 1.024).
     */
    private static Vec3 rotateWheelOffset(final float angle) {
        final double radians = angle * Mth.DEG_TO_RAD;
        return new Vec3(Math.sin(radians) * WHEEL_RADIUS, 0.0, Math.cos(radians) * WHEEL_RADIUS);
    }

    /**
     * Java's % keeps the sign of the dividend, hence the correction. For example -35 becomes 325,
     * and 400 becomes 40.
     */
    private static float wrapAngle(float angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * The angle comes from x and z only, so height differences are ignored. For example, with the
     * other end straight along +z the center angle is 0, minus is 325 and plus is 35. The two
     * wheel points are then returned in global space.
     */
    private static EndpointGeometry createEndpointGeometry(final @Nullable SubLevel frame, final BlockPos source,
                                                           final Vec3 otherGlobal, final boolean renderPose) {
        final var sourceLocal = Vec3.atBottomCenterOf(source);
        final var otherLocal = getLocalPosition(frame, otherGlobal, renderPose);
        final var otherFlat = otherLocal.subtract(sourceLocal);
        final float centerAngle = Mth.RAD_TO_DEG * (float)Mth.atan2(otherFlat.x, otherFlat.z);
        final float minusAngle = wrapAngle(centerAngle - TANGENT_ANGLE);
        final float plusAngle = wrapAngle(centerAngle + TANGENT_ANGLE);

        final var minusLocal = sourceLocal.add(rotateWheelOffset(minusAngle)).add(0.0, CHAIN_HEIGHT, 0.0);
        final var plusLocal = sourceLocal.add(rotateWheelOffset(plusAngle)).add(0.0, CHAIN_HEIGHT, 0.0);
        return new EndpointGeometry(minusAngle, plusAngle,
                getGlobalPosition(frame, minusLocal, renderPose),
                getGlobalPosition(frame, plusLocal, renderPose));
    }

    /**
     * Lexicographic order on x, then y, then z. For example (0,5,0) comes before (1,0,0) because x
     * decides.
     */
    private static int comparePositions(final BlockPos first, final BlockPos second) {
        int comparison = Integer.compare(first.getX(), second.getX());
        if (comparison == 0) {
            comparison = Integer.compare(first.getY(), second.getY());
        }
        if (comparison == 0) {
            comparison = Integer.compare(first.getZ(), second.getZ());
        }
        return comparison;
    }

    private static void storeTargetAngle(final ChainConveyorBlockEntity conveyor,
                                         final BlockPos connection, final float angle) {
        synchronized (TARGET_ANGLES) {
            TARGET_ANGLES.computeIfAbsent(conveyor, ignored -> new HashMap<>()).put(connection, angle);
        }
    }

    private record EndpointGeometry(float minusAngle, float plusAngle, Vec3 minusPoint, Vec3 plusPoint) {
        private float angle(final int sign) {
            return sign < 0 ? minusAngle : plusAngle;
        }

        private Vec3 point(final int sign) {
            return sign < 0 ? minusPoint : plusPoint;
        }
    }

    /**
     * A null result means the position is in no sub-level, and callers treat it as global space.
     */
    private static @Nullable SubLevel getFrame(final Level level, final BlockPos pos) {
        return Sable.HELPER.getContaining(level, pos);
    }

    /**
     * The frame is looked up from the vector's own position, not from a block.
     */
    private static Vec3 getGlobalPosition(final Level level, final Vec3 local, final boolean render) {
        return getGlobalPosition(Sable.HELPER.getContaining(level, local), local, render);
    }

    /**
     * With no frame, local coordinates are already global.
     */
    private static Vec3 getGlobalPosition(final @Nullable SubLevel frame, final Vec3 local, final boolean render) {
        if (frame == null) {
            return local;
        }
        final var vector = JOMLConversion.toJOML(local);
        getPose(frame, render).transformPosition(vector);
        return JOMLConversion.toMojang(vector);
    }

    /**
     * Inverse of getGlobalPosition for the same frame and pose.
     */
    private static Vec3 getLocalPosition(final @Nullable SubLevel frame, final Vec3 global, final boolean render) {
        if (frame == null) {
            return global;
        }
        final var vector = JOMLConversion.toJOML(global);
        getPose(frame, render).transformPositionInverse(vector);
        return JOMLConversion.toMojang(vector);
    }

    /**
     * The render pose is used only when it is requested and the frame offers client access.
     * Otherwise the logical pose is used.
     */
    private static Pose3dc getPose(final SubLevel frame, final boolean render) {
        return render && frame instanceof final ClientSubLevelAccess clientFrame ? clientFrame.renderPose() : frame.logicalPose();
    }

}
