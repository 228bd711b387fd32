/*
 * Checks client-side fixes after the host mods are started once for the class. The Gust entity
 * gets a class_6344 renderer, and a flywheel works as a Sable reaction wheel whose smoothed speed
 * is saved and reloaded. Four Aeronautics block entities must answer getLevel and getBlockPos. A
 * physics assembler ignores use while its click manager is active. A GlslReturnNode without a
 * value must behave in hashCode, equals and stream.
 */
package icu.dxcraft.clientcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zurrtum.create.content.kinetics.flywheel.FlywheelBlock;
import com.zurrtum.create.content.kinetics.flywheel.FlywheelBlockEntity;

import dev.eriksonn.aeronautics.content.blocks.hot_air.hot_air_burner.HotAirBurnerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.hot_air.steam_vent.SteamVentBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing.PropellerBearingBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.index.AeroEntityTypes;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelReactionWheel;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlock;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlockEntity;
import dev.simulated_team.simulated.index.SimClickInteractions;

import io.github.ocelot.glslprocessor.api.node.GlslNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslReturnNode;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_6344;
import net.minecraft.client.main.Main;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientFixesTest {
    @BeforeAll
    static void start() throws Exception {
        Main.start(Main.HOST_MODS);
    }

    @Test
    void gustGetsAnEmptyRenderer() {
        // The renderer is created with null as the second argument.
        assertInstanceOf(class_6344.class, EntityRendererRegistry.create(AeroEntityTypes.GUST.get(), null));
    }

    @Test
    void flywheelIsAReactionWheelThatSmoothsAndSavesItsSpeed() {
        var flywheel = new FlywheelBlockEntity(new class_2338(0, 0, 0), FlywheelBlock.INSTANCE.states.get(2));
        // One tick from a speed of 64 leaves a smoothed speed of 2, which the wheel reports as 2 ×
        // 2π / 60 ≈ 0.209 rad/s on the block's axis, z for state 2.
        flywheel.setSpeed(64);
        flywheel.tick();
        var velocity = new Vector3d();
        ((BlockEntitySubLevelReactionWheel) flywheel).sable$getAngularVelocity(velocity);
        assertTrue(velocity.equals(new Vector3d(0, 0, 2 * 2 * Math.PI / 60), 1e-6), velocity.toString());

        var saved = new HashMap<String, Object>();
        // The smoothed speed is saved as a float under SmoothedSpeed.
        flywheel.save(new class_11372(saved));
        assertEquals(2f, saved.get("SmoothedSpeed"));
        // State 0 gives the x axis; the loaded wheel never ticks, so its 2 rpm can only come from
        // the saved value.
        var loaded = new FlywheelBlockEntity(new class_2338(0, 0, 0), FlywheelBlock.INSTANCE.states.get(0));
        loaded.load(new class_11368(saved));
        ((BlockEntitySubLevelReactionWheel) loaded).sable$getAngularVelocity(velocity);
        assertTrue(velocity.equals(new Vector3d(2 * 2 * Math.PI / 60, 0, 0), 1e-6), velocity.toString());
    }

    @Test
    void aeronauticsBlockEntitiesAnswerLevelAndPosition() throws Exception {
        var world = new class_1937();
        var pos = new class_2338(1, 2, 3);
        // Each of the four is built with a null second argument and then given the world through
        // method_31662.
        for (class_2586 blockEntity : List.of(new PropellerBearingBlockEntity(pos, null), new BasePropellerBlockEntity(pos, null),
                new HotAirBurnerBlockEntity(pos, null), new SteamVentBlockEntity(pos, null))) {
            blockEntity.method_31662(world);
            // getMethod finds only public methods, so each class must expose getLevel and
            // getBlockPos by those names, and both must give back the very objects passed in.
            assertSame(world, blockEntity.getClass().getMethod("getLevel").invoke(blockEntity));
            assertSame(pos, blockEntity.getClass().getMethod("getBlockPos").invoke(blockEntity));
        }
    }

    @Test
    void physicsAssemblerIsHeldWhileItsClickManagerIsActive() {
        var assembler = new PhysicsAssemblerBlockEntity(new class_2338(0, 0, 0), null);
        // While the manager is active the use answers class_1269.field_5812 and does not assemble.
        SimClickInteractions.PHYSICS_ASSEMBLER_MANAGER.active = true;
        var block = new PhysicsAssemblerBlock();
        assertSame(class_1269.field_5812, block.useWithoutItem(null, new class_1657(), new class_2338(0, 0, 0), assembler));
        assertEquals(0, assembler.assemblies);
        SimClickInteractions.PHYSICS_ASSEMBLER_MANAGER.active = false;
        // Once the manager is inactive, the same call assembles once.
        block.useWithoutItem(null, new class_1657(), new class_2338(0, 0, 0), assembler);
        assertEquals(1, assembler.assemblies);
    }

    @Test
    void returnNodeWithoutValueHashesEqualsAndStreams() {
        // A null value must hash to 0 and equal another empty node.
        var empty = new GlslReturnNode(null);
        GlslNode inner = Stream::empty;
        GlslNode leaf = () -> Stream.of(inner);
        var valued = new GlslReturnNode(leaf);
        assertEquals(0, empty.hashCode());
        assertEquals(empty, new GlslReturnNode(null));
        assertNotEquals(empty, valued);
        // stream yields the node itself and then what its value's stream yields, not the value:
        // here that is inner, but not leaf.
        assertEquals(List.of(empty), empty.stream().toList());
        assertEquals(List.of(valued, inner), valued.stream().toList());
        // A valued node hashes the same as its value.
        assertEquals(leaf.hashCode(), valued.hashCode());
    }
}
