/*
 * Drives the chain conveyor connection flow on a CrossFrames world and checks that cost, removal,
 * server checks, refusals and the preview all follow the ten-block world gap. In that world wheel
 * A sits at world x 5 and wheel B at world x 15, while their block positions lie 100 apart. Client
 * steps go through CrossFrames.use, once on a wheel to select it and once on another to connect.
 * Server steps go through packets sent with VeilPacketManager.server(). Selection and overlay
 * values sit in static fields, and each new CrossFrames clears the stored first selection.
 */
package dev.simulated_team.simulated;

import static dev.simulated_team.simulated.CrossFrames.A;
import static dev.simulated_team.simulated.CrossFrames.A_TO_B;
import static dev.simulated_team.simulated.CrossFrames.B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.blueprint.BlueprintOverlayRenderer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorConnectionHandler;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorInteractionHandler;

import dev.simulated_team.simulated.network.packets.SableChainConveyorConnectionPacket;

import foundry.veil.api.network.VeilPacketManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ChainConveyorConnectionTest {
    @Test
    void connectsAcrossFramesForThePhysicalChainCost() throws Exception {
        var world = new CrossFrames(10);
        // The first use only selects A; the second, on B, makes the connection on both sides.
        assertTrue(world.use(A));
        assertTrue(world.use(B));
        // Each side stores the offset to the other in block coordinates: (100, 0, 0) on A and
        // (-100, 0, 0) on B.
        assertEquals(Set.of(A_TO_B), world.a.connections);
        assertEquals(Set.of(A.subtract(B)), world.b.connections);
        // Ten chains less 4: the ten-block world gap costs 10 / 2.5 = 4, where getChainCost on the
        // stored 100-block offset would ask 40.
        assertEquals(6, world.player.count(Items.CHAIN));
    }

    @Test
    void removesAConnectionMadeAcrossFramesAndDropsItsPhysicalCost() throws Exception {
        var world = new CrossFrames(10);
        world.use(A);
        world.use(B);
        // Sneaking with a lift and a connection selected makes onUse remove that chain instead of
        // adding one.
        world.player.shiftKeyDown = true;
        ChainConveyorInteractionHandler.selectedLift = A;
        ChainConveyorInteractionHandler.selectedConnection = A_TO_B;
        assertTrue(ChainConveyorInteractionHandler.onUse());
        assertTrue(world.a.connections.isEmpty() && world.b.connections.isEmpty());
        // The removed chain drops one stack of 4 into the level, and the player's 6 stay as they
        // were.
        assertEquals(List.of(4), world.level.drops.stream().map(ItemStack::getCount).toList());
        assertEquals(6, world.player.count(Items.CHAIN));
    }

    @Test
    void serverRefusesConnectionPacketsItCannotTrust() throws Exception {
        var world = new CrossFrames(20);
        var chain = world.player.getMainHandItem();
        var server = VeilPacketManager.server();
        // With the last argument false, for a pair that is not connected, nothing may drop.
        server.sendPacket(new SableChainConveyorConnectionPacket(A, B, chain, false));
        assertTrue(world.level.drops.isEmpty());

        // Block x 240 lies in frame B's range, so this wheel stands at world x 50, which is 45
        // blocks from A.
        var tooFar = new ChainConveyorBlockEntity(new BlockPos(240, 64, 5));
        world.level.setBlockEntity(tooFar);
        server.sendPacket(new SableChainConveyorConnectionPacket(A, tooFar.getBlockPos(), chain, true));
        // A stack of another item, named in place of the chain, must keep all 10 of its items.
        var dirt = new ItemStack(new Item(), 10);
        world.player.inventory.add(dirt);
        server.sendPacket(new SableChainConveyorConnectionPacket(A, B, dirt, true));
        assertEquals(10, dirt.getCount());
        // Each following packet fails one check: first no build right, then a player at world x
        // 50, 35 blocks past B, asking in both directions.
        world.player.mayBuild = false;
        server.sendPacket(new SableChainConveyorConnectionPacket(A, B, chain, true));
        world.player.mayBuild = true;
        world.player.position = new Vec3(50, 64, 5);
        server.sendPacket(new SableChainConveyorConnectionPacket(A, B, chain, true));
        server.sendPacket(new SableChainConveyorConnectionPacket(B, A, chain, true));
        assertTrue(world.a.connections.isEmpty() && world.b.connections.isEmpty() && tooFar.connections.isEmpty());

        // Back beside B and allowed to build, the same packet now connects.
        world.player.position = new Vec3(15, 64, 5);
        server.sendPacket(new SableChainConveyorConnectionPacket(A, B, chain, true));
        assertEquals(Set.of(A_TO_B), world.a.connections);
    }

    @Test
    void sneakWrenchRefundsThePhysicalCost() throws Exception {
        var world = new CrossFrames(0);
        world.connect();
        ((ChainConveyorBlock) AllBlocks.CHAIN_CONVEYOR.get()).onSneakWrenched(world.level, A, world.player);
        // The whole refund is 4 chains, the world gap's cost; the player started with none.
        assertEquals(4, world.player.count(Items.CHAIN));
    }

    @Test
    void previewStartsFromTheSelectionInTheWorld() throws Exception {
        var world = new CrossFrames(10);
        world.use(A);
        ChainConveyorConnectionHandler.clientTick();
        // A at block x 105 in frame A, moved by -100, is at world x 5, so the preview starts at
        // its centre there and not at 105.5.
        assertEquals("(5.5, 64.5, 5.5)", ChainConveyorConnectionHandler.previewStart.toString());
    }

    @Test
    void refusesEachInvalidConnectionWithItsReason() throws Exception {
        var world = new CrossFrames(10);
        world.use(A);
        var refusals = new LinkedHashMap<BlockPos, String>();
        // All targets lie in frame B (x 190 to 260, moved by -190): 240 is 45 blocks from A, 197
        // is 2 blocks, 195 at y 70 stands straight above A, 198 at y 70 rises 6 over 3, and 210 is
        // 15 blocks away. None of them holds a conveyor, so the first four show the geometric
        // reasons are given before the block check.
        refusals.put(new BlockPos(240, 64, 5), "too_far");
        refusals.put(new BlockPos(197, 64, 5), "too_close");
        refusals.put(new BlockPos(195, 70, 5), "cannot_connect_vertically");
        refusals.put(new BlockPos(198, 70, 5), "too_steep");
        refusals.put(new BlockPos(210, 64, 5), "blocks_invalid");
        refusals.forEach((target, reason) -> {
            assertFalse(world.use(target));
            assertEquals("create.chain_conveyor." + reason, world.player.status);
        });

        // Four connections already on B are enough for the cannot_add_more_connections refusal.
        world.b.connections.addAll(List.of(new BlockPos(1, 0, 0), new BlockPos(2, 0, 0), new BlockPos(3, 0, 0), new BlockPos(4, 0, 0)));
        assertFalse(world.use(B));
        assertEquals("create.chain_conveyor.cannot_add_more_connections", world.player.status);
        world.b.connections.clear();
        // B alone listing A already counts as connected, though A does not list B.
        world.b.connections.add(A.subtract(B));
        assertFalse(world.use(B));
        assertEquals("create.chain_conveyor.already_connected", world.player.status);
        world.b.connections.clear();

        // Leaves 3 chains, one short of the 4 the gap needs, which the overlay reports once the
        // client tick looks at B.
        world.player.getMainHandItem().shrink(7);
        Minecraft.getInstance().hitResult = B;
        ChainConveyorConnectionHandler.clientTick();
        assertEquals(4, BlueprintOverlayRenderer.chainsRequired);
        assertFalse(BlueprintOverlayRenderer.chainsFulfilled);
        assertFalse(world.use(B));
        assertEquals("create.chain_conveyor.not_enough_chains", world.player.status);

        // Sneaking on a wheel while one is selected drops the selection instead of connecting.
        world.player.shiftKeyDown = true;
        assertFalse(world.use(B));
        assertEquals("create.chain_conveyor.selection_cleared", world.player.status);
    }
}
