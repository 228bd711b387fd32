/*
 * Redirects the chain-cost lookup inside the sneak-wrench lambda to the compat helper, so the
 * chains refunded when a connection is wrenched off are priced by that helper.
 */
package dev.simulated_team.simulated.mixin.chain_conveyor;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ChainConveyorBlock.class)
public abstract class ChainConveyorBlockMixin {
    @Redirect(
            method = "lambda$onSneakWrenched$1",
            at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/kinetics/chainConveyor/ChainConveyorBlockEntity;getChainCost(Lnet/minecraft/core/BlockPos;)I")
    )
    private static int simulated$getMovingConnectionChainCost(
            BlockPos connection,
            Player player,
            ChainConveyorBlockEntity conveyor
    ) {
        // Every call is sent to the helper with no cross-frame check, so it also receives ordinary
        // connections.
        return SableChainConveyorCompat.getChainCost(conveyor, connection);
    }
}
