/*
 * Checks a chain between wheels in two moving frames: its stats are laid out in A's frame from the
 * world gap between the wheels, and ticks follow the frames as they move. Packages, drops,
 * particles and render bounds all use that physical length. Wheel A is at world x 5 and B at world
 * x 15 until a test moves frame B, which shifts B by the change in that frame's offset.
 */
package dev.simulated_team.simulated;

import static dev.simulated_team.simulated.CrossFrames.A;
import static dev.simulated_team.simulated.CrossFrames.A_TO_B;
import static dev.simulated_team.simulated.CrossFrames.B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * CHAIN_LENGTH comes to about 7.952: each end sits 1.25 × sin 55 ≈ 1.024 in from its wheel's
 * centre along the line.
 */
class ChainConveyorCrossFrameTest {
    /** The chain from wheel to wheel, ten blocks apart: it leaves each wheel at 35 degrees off the line between them. */
    static final double CHAIN_LENGTH = 10 - 2 * 1.25 * Math.sin(Math.toRadians(55));

    @Test
    void tickFollowsTheMovingFrameAndBreaksAnOverlongConnection() throws Exception {
        var world = new CrossFrames(0);
        world.connect();
        world.a.tick();
        // B moves to world x 25, 20 blocks from A, so the second tick must lengthen the chain by
        // exactly 10.
        CrossFrames.move(world.frameB, -180);
        world.a.tick();
        assertEquals(CHAIN_LENGTH + 10, world.a.connectionStats.get(A_TO_B).chainLength(), 1e-4);

        // At world x 55 the gap is 50 blocks; the tick breaks the chain on both sides and drops 50
        // / 2.5 = 20 chains.
        CrossFrames.move(world.frameB, -150);
        world.a.tick();
        assertTrue(world.a.connections.isEmpty() && world.b.connections.isEmpty());
        assertEquals(List.of(20), world.level.drops.stream().map(ItemStack::getCount).toList());

        // With block drops off, breaking the chain again adds no second drop.
        world.level.getGameRules().set(GameRules.RULE_DOBLOCKDROPS, false);
        world.connect();
        world.a.tick();
        assertTrue(world.a.connections.isEmpty() && world.b.connections.isEmpty());
        assertEquals(1, world.level.drops.size());
    }

    @Test
    void statsRunBetweenTheWheelsInTheSourceFrame() throws Exception {
        var world = new CrossFrames(0);
        world.connect();
        world.a.prepareStats();
        var stats = world.a.connectionStats.get(A_TO_B);
        assertEquals(55, stats.tangentAngle(), 1e-4);
        assertEquals(CHAIN_LENGTH, stats.chainLength(), 1e-4);
        // Ends are given in A's frame: B's world x 15 is x 115 there, and each end sits 1.024 in
        // from its wheel's centre, at about 106.524 and 114.476.
        assertEquals(105.5 + (10 - CHAIN_LENGTH) / 2, stats.start().x, 1e-4);
        assertEquals(115.5 - (10 - CHAIN_LENGTH) / 2, stats.end().x, 1e-4);
        assertEquals(64.375, stats.end().y, 1e-9);
        assertEquals(5.5 + 1.25 * Math.cos(Math.toRadians(55)), stats.end().z, 1e-4);
        // The target angle on B's loop is 305, that is 360 - 55. The distance is the world gap of
        // 10, and the midpoint of the world centres 5.5 and 15.5 is 10.5.
        assertEquals(305, SableChainConveyorCompat.getTargetAngle(world.a, A_TO_B, 0), 1e-4);
        assertEquals(10, SableChainConveyorCompat.getPhysicalDistance(world.level, A, B), 1e-9);
        assertTrue(SableChainConveyorCompat.isPhysicalMidpointCloserThan(world.level, A, B, new Vec3(10.5, 64.5, 5.5), 1e-6));
    }

    @Test
    void packageEntersTheTargetLoopAtItsOwnAngleWithItsInterpolationReset() throws Exception {
        var world = new CrossFrames(0);
        world.connect();
        var box = new ChainConveyorPackage();
        box.physicsData.setBE(world.a);
        box.physicsData.pos = Vec3.ZERO;
        world.a.travellingPackages.put(A_TO_B, new ArrayList<>(List.of(box)));
        // One unit per tick: after 7 ticks the box is at 7, short of about 7.952, and the eighth
        // moves it onto B's loop.
        for (int i = 0; i < 8; i++) world.a.tick();
        assertEquals(List.of(box), world.b.loopingPackages);
        // 305 is getTargetAngle's value, not 55 + 180 = 235.
        assertEquals(305, box.chainPosition, 1e-4);
        assertNull(box.physicsData.pos);
    }

    @Test
    void destroyedChainDropsItsPhysicalCostInStacksWithParticlesAlongIt() throws Exception {
        var world = new CrossFrames(0);
        // B moves to world x 175, 170 blocks from A, so the cost of 170 / 2.5 = 68 comes as a
        // stack of 64 and one of 4.
        CrossFrames.move(world.frameB, -30);
        world.connect();
        world.a.prepareStats();
        world.a.chainDestroyed(A_TO_B, true, true);
        assertEquals(List.of(64, 4), world.level.drops.stream().map(ItemStack::getCount).toList());
        // Eight particles per block of chain: the chain is 170 - 2.048, that is CHAIN_LENGTH + 160
        // or about 167.952, which gives 1344.
        assertEquals(Math.round((CHAIN_LENGTH + 160) * 8), world.level.particles.size());
    }

    @Test
    void renderBoundsCoverTheCrossFrameChain() throws Exception {
        var world = new CrossFrames(0);
        world.connect();
        world.a.prepareStats();
        var bounds = world.a.createRenderBoundingBox();
        var stats = world.a.connectionStats.get(A_TO_B);
        // Both ends lie outside A's own block, x 105 to 106: the start is near 106.524 and the end
        // near 114.476.
        assertTrue(bounds.contains(stats.start()) && bounds.contains(stats.end()));
    }
}
