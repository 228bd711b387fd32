/*
 * Client-side mixin on Create's chain connection handler that validates and places connections
 * between conveyors the compat helper calls cross-frame. It measures distance and slope between
 * the two block centres after projecting them out of their sub-levels. Failures are shown as red
 * status messages. A real, non-simulated attempt sends a connection packet to the server and
 * clears the shared selection in firstPos and firstDim. The handler also projects the positions
 * used in the client-tick preview, so the preview line matches the global layout.
 */
package dev.simulated_team.simulated.mixin.chain_conveyor;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.blueprint.BlueprintOverlayRenderer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorConnectionHandler;
import com.simibubi.create.foundation.utility.CreateLang;
import com.simibubi.create.infrastructure.config.AllConfigs;

import dev.ryanhcode.sable.Sable;
import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;
import dev.simulated_team.simulated.network.packets.SableChainConveyorConnectionPacket;

import foundry.veil.api.network.VeilPacketManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChainConveyorConnectionHandler.class)
public abstract class ChainConveyorConnectionHandlerMixin {
    /**
     * The first selected conveyor. While it is null no selection exists and the cross-frame path
     * never applies.
     */
    @Shadow
    private static BlockPos firstPos;

    @Shadow
    private static ResourceKey<Level> firstDim;

    @Inject(method = "validateAndConnect", at = @At("HEAD"), cancellable = true)
    private static void simulated$validateSableConnection(
            LevelAccessor levelAccessor,
            BlockPos pos,
            Player player,
            ItemStack chain,
            boolean simulate,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (!(levelAccessor instanceof Level level)
                || firstPos == null
                || !SableChainConveyorCompat.isCrossFrameConnection(level, firstPos, pos)) return;

        // Sneaking on a real attempt shows the selection-cleared status and returns false without
        // connecting.
        if (!simulate && player.isShiftKeyDown()) {
            CreateLang.translate("chain_conveyor.selection_cleared").sendStatus(player);
            cir.setReturnValue(false);
            return;
        }

        // Both centres are projected out of their sub-levels, so the distance and slope checks
        // compare world positions even when the ends sit on different frames.
        Vec3 firstGlobal = Sable.HELPER.projectOutOfSubLevel(level, Vec3.atCenterOf(firstPos));
        Vec3 targetGlobal = Sable.HELPER.projectOutOfSubLevel(level, Vec3.atCenterOf(pos));
        Vec3 difference = targetGlobal.subtract(firstGlobal);
        double distance = difference.length();

        if (distance > SableChainConveyorCompat.getMaximumLength()) {
            cir.setReturnValue(fail("chain_conveyor.too_far"));
            return;
        }
        if (distance < 2.5) {
            cir.setReturnValue(fail("chain_conveyor.too_close"));
            return;
        }

        // The horizontal span loses 1.5 before the slope test. For dx=3 and dz=4 the span is 5 -
        // 1.5 = 3.5, so a rise of 3.5 passes, while a rise of 4 gives 4/3.5 ≈ 1.14 and is reported
        // as too steep.
        double horizontalDistance = difference.multiply(1.0, 0.0, 1.0).length() - 1.5;
        if (horizontalDistance <= 0.0) {
            cir.setReturnValue(fail("chain_conveyor.cannot_connect_vertically"));
            return;
        }
        if (Math.abs(difference.y) / horizontalDistance > 1.0) {
            cir.setReturnValue(fail("chain_conveyor.too_steep"));
            return;
        }

        ChainConveyorBlock block = (ChainConveyorBlock) AllBlocks.CHAIN_CONVEYOR.get();
        ChainConveyorBlockEntity source = block.getBlockEntity(level, firstPos);
        ChainConveyorBlockEntity target = block.getBlockEntity(level, pos);
        if (source == null || target == null) {
            cir.setReturnValue(fail("chain_conveyor.blocks_invalid"));
            return;
        }

        int maximumConnections = AllConfigs.server().kinetics.maxChainConveyorConnections.get();
        if (source.connections.size() >= maximumConnections || target.connections.size() >= maximumConnections) {
            cir.setReturnValue(fail("chain_conveyor.cannot_add_more_connections"));
            return;
        }
        // Connections are stored as offsets from their owner, so firstPos minus pos is the source
        // as seen from the target.
        if (target.connections.contains(firstPos.subtract(pos))) {
            cir.setReturnValue(fail("chain_conveyor.already_connected"));
            return;
        }

        // Creative players skip the chain check. Otherwise the cost comes from the projected
        // distance, and the overlay is shown only during the simulated preview.
        if (!player.isCreative()) {
            int chainCost = SableChainConveyorCompat.getChainCost(distance);
            boolean hasEnough = ChainConveyorBlockEntity.getChainsFromInventory(player, chain, chainCost, true);
            if (simulate) BlueprintOverlayRenderer.displayChainRequirements(chain.getItem(), chainCost, hasEnough);
            if (!hasEnough) {
                cir.setReturnValue(fail("chain_conveyor.not_enough_chains"));
                return;
            }
        }

        // A simulated call reports success without sending anything or clearing the selection.
        if (simulate) {
            cir.setReturnValue(true);
            return;
        }

        // The true flag asks the server to create the connection; the removal path sends false.
        // The empty status text then replaces any earlier message.
        VeilPacketManager.server().sendPacket(new SableChainConveyorConnectionPacket(firstPos, pos, chain, true));
        CreateLang.text("").sendStatus(player);
        firstPos = null;
        firstDim = null;
        cir.setReturnValue(true);
    }

    @Redirect(
            method = "clientTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/Vec3;atCenterOf(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/world/phys/Vec3;")
    )
    private static Vec3 simulated$projectConnectionPreview(Vec3i pos) {
        Level level = Minecraft.getInstance().level;
        Vec3 center = Vec3.atCenterOf(pos);
        return level != null ? Sable.HELPER.projectOutOfSubLevel(level, center) : center;
    }

    /**
     * Always returns false, so callers can return the result directly as the handler's value.
     */
    private static boolean fail(String message) {
        CreateLang.translate(message).style(ChatFormatting.RED).sendStatus(Minecraft.getInstance().player);
        return false;
    }
}
