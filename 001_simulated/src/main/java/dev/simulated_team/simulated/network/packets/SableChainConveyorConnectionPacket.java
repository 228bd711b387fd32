package dev.simulated_team.simulated.network.packets;

import com.simibubi.create.AllTags;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Asks the server to connect (or remove) a chain conveyor connection between two frames. */
public record SableChainConveyorConnectionPacket(BlockPos source, BlockPos target, ItemStack chain, boolean connect) {
    /** How far past the longest chain the player may stand from either end. */
    private static final double REACH = 8;

    /**
     * Runs on the server. Every refusal returns without a change, so a rejected packet leaves both
     * conveyors and the inventory as they were.
     */
    public void handle(final Player player) {
        final var level = player.level();
        if (!(level.getBlockEntity(source) instanceof final ChainConveyorBlockEntity sourceConveyor)
                || !(level.getBlockEntity(target) instanceof final ChainConveyorBlockEntity targetConveyor)) {
            return;
        }
        final double reach = SableChainConveyorCompat.getMaximumLength() + REACH;
        // Both ends are projected out of their sub-level first, so the reach is measured in world
        // space and not in frame coordinates.
        if (!player.mayBuild()
                || !Sable.HELPER.projectOutOfSubLevel(level, source.getCenter()).closerThan(player.position(), reach)
                || !Sable.HELPER.projectOutOfSubLevel(level, target.getCenter()).closerThan(player.position(), reach)) {
            return;
        }

        if (!connect) {
            // Removal requires an existing link from source to target. Without this check, a
            // packet naming an unlinked pair would still drop chains.
            if (!sourceConveyor.connections.contains(target.subtract(source))) {
                return;
            }
            // Chains drop only outside creative. Both ends are then unlinked so the two connection
            // sets stay mirrored.
            sourceConveyor.chainDestroyed(target.subtract(source), !player.isCreative(), true);
            sourceConveyor.removeConnectionTo(target);
            targetConveyor.removeConnectionTo(source);
            return;
        }

        // Length is measured between the physical positions, not between block positions: A and B
        // in the tests are 100 apart as blocks but 10 apart in the world.
        final double distance = SableChainConveyorCompat.getPhysicalDistance(level, source, target);
        if (distance > SableChainConveyorCompat.getMaximumLength() || !AllTags.AllItemTags.CHAIN_RIDEABLE.matches(chain)) {
            return;
        }
        final int chainCost = SableChainConveyorCompat.getChainCost(distance);
        // Creative players connect for free. Others must supply chainCost chains, or nothing is
        // linked.
        if (!player.isCreative() && !ChainConveyorBlockEntity.getChainsFromInventory(player, chain, chainCost, false)) {
            return;
        }
        sourceConveyor.addConnectionTo(target);
        targetConveyor.addConnectionTo(source);
    }
}
