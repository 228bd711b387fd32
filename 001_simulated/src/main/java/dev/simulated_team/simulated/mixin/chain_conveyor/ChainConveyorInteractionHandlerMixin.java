/*
 * When the player sneaks while holding a chain-rideable item and has a cross-frame connection
 * selected, this asks the server to remove that connection and consumes the use. In every other
 * case it returns early and the original onUse runs.
 */
package dev.simulated_team.simulated.mixin.chain_conveyor;

import com.simibubi.create.AllTags;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorInteractionHandler;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;
import dev.simulated_team.simulated.network.packets.SableChainConveyorConnectionPacket;

import foundry.veil.api.network.VeilPacketManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChainConveyorInteractionHandler.class)
public abstract class ChainConveyorInteractionHandlerMixin {
    @Shadow
    public static BlockPos selectedLift;

    @Shadow
    public static BlockPos selectedConnection;

    @Inject(method = "onUse", at = @At("HEAD"), cancellable = true)
    private static void simulated$removeSableConnection(CallbackInfoReturnable<Boolean> cir) {
        Minecraft minecraft = Minecraft.getInstance();
        Level level = minecraft.level;
        if (level == null
                || minecraft.player == null
                || selectedLift == null
                || selectedConnection == null
                || !minecraft.player.isShiftKeyDown()) return;

        ItemStack mainHand = minecraft.player.getMainHandItem();
        ItemStack offHand = minecraft.player.getOffhandItem();
        // The main hand is preferred. If neither hand holds a matching item, nothing happens here.
        ItemStack chain = AllTags.AllItemTags.CHAIN_RIDEABLE.matches(mainHand) ? mainHand : offHand;
        if (!AllTags.AllItemTags.CHAIN_RIDEABLE.matches(chain)) return;

        if (!(level.getBlockEntity(selectedLift) instanceof ChainConveyorBlockEntity conveyor)
                || !SableChainConveyorCompat.isCrossFrameConnection(conveyor, selectedConnection)) return;

        // selectedConnection is an offset from selectedLift, so the far end is rebuilt with
        // offset. The false flag marks a removal.
        VeilPacketManager.server().sendPacket(new SableChainConveyorConnectionPacket(
                selectedLift,
                selectedLift.offset(selectedConnection),
                chain,
                false));
        // Setting a return value cancels the original onUse, so Create's own removal does not run
        // for this connection.
        cir.setReturnValue(true);
    }
}
