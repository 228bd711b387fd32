package com.simibubi.create.content.kinetics.chainConveyor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Create's ChainConveyorBlockEntity: a wheel whose chains run to other conveyors, kept as offsets from it,
 * with packages looping round the wheel (at an angle) or travelling a chain (at a length along it).
 */
public class ChainConveyorBlockEntity extends BlockEntity {
    public record ConnectionStats(float tangentAngle, float chainLength, Vec3 start, Vec3 end) {}

    public Set<BlockPos> connections = new HashSet<>();
    public Map<BlockPos, ConnectionStats> connectionStats;
    public boolean reversed;
    BlockPos chainDestroyedEffectToSend;
    public final List<ChainConveyorPackage> loopingPackages = new ArrayList<>();
    public final Map<BlockPos, List<ChainConveyorPackage>> travellingPackages = new HashMap<>();

    public ChainConveyorBlockEntity(BlockPos pos) { super(pos); }

    /** Moves each travelling package one block along its chain; one that reaches the end joins the target's loop. */
    public void tick() {
        prepareStats();
        for (var entry : travellingPackages.entrySet()) {
            BlockPos target = entry.getKey();
            ConnectionStats stats = connectionStats.get(target);
            for (var iterator = entry.getValue().iterator(); iterator.hasNext(); ) {
                ChainConveyorPackage box = iterator.next();
                // Each tick moves a package exactly one unit, unlike Create, where the step
                // depends on the conveyor's rotation speed.
                box.chainPosition += 1;
                if (stats == null || box.chainPosition < stats.chainLength()
                        || !(level.getBlockEntity(worldPosition.offset(target)) instanceof ChainConveyorBlockEntity next)) continue;
                iterator.remove();
                box.chainPosition = wrapAngle(stats.tangentAngle() + 180);
                box.physicsData.setBE(next);
                next.loopingPackages.add(box);
            }
        }
    }

    public float wrapAngle(float angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public void prepareStats() {
        if (connectionStats != null) return;
        connectionStats = new HashMap<>();
        for (BlockPos connection : connections) calculateConnectionStats(connection);
    }

    /** A chain from this wheel's centre to the other's, leaving at the angle that points at it. */
    public void calculateConnectionStats(BlockPos connection) {
        // The chain here runs from centre to centre, unlike Create, which starts and ends it on
        // each wheel's rim.
        Vec3 start = Vec3.atBottomCenterOf(worldPosition);
        Vec3 end = Vec3.atBottomCenterOf(worldPosition.offset(connection));
        float angle = Mth.RAD_TO_DEG * (float) Mth.atan2(connection.getX(), connection.getZ());
        connectionStats.put(connection, new ConnectionStats(angle, (float) start.distanceTo(end), start, end));
    }

    public boolean addConnectionTo(BlockPos target) {
        connectionStats = null;
        return connections.add(target.subtract(worldPosition));
    }

    public void removeConnectionTo(BlockPos target) {
        connections.remove(target.subtract(worldPosition));
        connectionStats = null;
    }

    public void chainDestroyed(BlockPos connection, boolean spawnDrops, boolean sendEffect) {
        if (sendEffect) {
            chainDestroyedEffectToSend = connection;
            sendData();
        }
        if (spawnDrops) Block.popResource(level, worldPosition, new ItemStack(Items.CHAIN, getChainCost(connection)));
    }

    /** Sends this block entity to the client, which in the one shared Level reads it at once and shows the chain break. */
    public void sendData() {
        if (chainDestroyedEffectToSend == null) return;
        spawnDestroyParticles(chainDestroyedEffectToSend);
        chainDestroyedEffectToSend = null;
    }

    public void spawnDestroyParticles(BlockPos connection) {
        forPointsAlongChains(connection, 8, point -> level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK,
                Blocks.CHAIN.defaultBlockState()), point.x, point.y, point.z, 0, 0, 0));
    }

    public void forPointsAlongChains(BlockPos connection, int positions, Consumer<Vec3> action) {
        prepareStats();
        ConnectionStats stats = connectionStats.get(connection);
        if (stats == null) return;
        for (int i = 0; i < positions; i++) action.accept(stats.start().lerp(stats.end(), (i + 0.5) / positions));
    }

    public AABB createRenderBoundingBox() {
        Vec3 corner = Vec3.atLowerCornerOf(worldPosition);
        return new AABB(corner, corner.add(1, 1, 1));
    }

    public static int getChainCost(BlockPos connection) {
        return (int) Math.max(Math.round(Vec3.atLowerCornerOf(connection).length() / 2.5), 1);
    }

    /** Whether the player has the chains; unless simulating, takes them. */
    public static boolean getChainsFromInventory(Player player, ItemStack chain, int cost, boolean simulate) {
        if (player.count(chain.getItem()) < cost) return false;
        for (ItemStack stack : player.inventory) {
            if (simulate || stack.getItem() != chain.getItem()) continue;
            int taken = Math.min(cost, stack.getCount());
            stack.shrink(taken);
            cost -= taken;
        }
        return true;
    }
}
