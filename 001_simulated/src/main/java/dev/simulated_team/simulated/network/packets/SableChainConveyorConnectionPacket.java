package dev.simulated_team.simulated.network.packets;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Asks the server to connect (or remove) a chain conveyor connection between two frames. */
public record SableChainConveyorConnectionPacket(BlockPos source, BlockPos target, ItemStack chain, boolean connect) {
    public void handle(final Player player) {
        final var level = player.level();
        if (!(level.getBlockEntity(source) instanceof final ChainConveyorBlockEntity sourceConveyor)
                || !(level.getBlockEntity(target) instanceof final ChainConveyorBlockEntity targetConveyor)) {
            return;
        }

        if (!connect) {
            sourceConveyor.chainDestroyed(target.subtract(source), !player.isCreative(), true);
            sourceConveyor.removeConnectionTo(target);
            targetConveyor.removeConnectionTo(source);
            return;
        }

        final int chainCost = SableChainConveyorCompat.getChainCost(SableChainConveyorCompat.getPhysicalDistance(level, source, target));
        if (!player.isCreative() && !ChainConveyorBlockEntity.getChainsFromInventory(player, chain, chainCost, false)) {
            return;
        }
        sourceConveyor.addConnectionTo(target);
        targetConveyor.addConnectionTo(source);
    }
}
