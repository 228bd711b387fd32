/*
 * Mixin into Create's chain conveyor block entity that takes over the handling of connections the
 * compat helper classifies as cross-frame, and leaves all other connections to the original code.
 * At the start of each tick it refreshes dynamic stats. On the server it then breaks cross-frame
 * connections that have grown past the maximum length. For cross-frame connections it replaces
 * stats calculation, the angle a package takes when entering the target loop, chain destruction
 * and destroy particles. It also passes every render box through the helper. The handlers share
 * the entity's connections set, its connectionStats map and the shadowed effect field that is
 * synced by sendData.
 */
package dev.simulated_team.simulated.mixin.chain_conveyor;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChainConveyorBlockEntity.class)
public abstract class ChainConveyorBlockEntityMixin {
    /**
     * Set before sendData in the destruction handler, so the synced data carries the connection
     * whose break effect should play.
     */
    @Shadow
    BlockPos chainDestroyedEffectToSend;

    @Inject(method = "tick", at = @At("HEAD"))
    private void simulated$updateMovingConnections(CallbackInfo ci) {
        ChainConveyorBlockEntity self = (ChainConveyorBlockEntity) (Object) this;
        Level level = self.getLevel();
        // refreshDynamicStats runs on both sides whenever a level exists. A false result, or being
        // on the client, skips the length check, so only the server ever breaks connections.
        if (level == null || !SableChainConveyorCompat.refreshDynamicStats(self, false) || level.isClientSide()) return;

        // The loop removes entries from self.connections, so it walks a snapshot rather than the
        // live collection.
        for (BlockPos connection : List.copyOf(self.connections)) {
            // Only connections that are both cross-frame and beyond the maximum length are broken;
            // all others are skipped.
            if (!SableChainConveyorCompat.isCrossFrameConnection(self, connection)
                    || !SableChainConveyorCompat.isBeyondMaximumLength(self, connection)) continue;

            BlockPos targetPos = self.getBlockPos().offset(connection);
            // If no conveyor block entity is found at the other end, the connection is left as it
            // is this tick.
            if (level.getBlockEntity(targetPos) instanceof ChainConveyorBlockEntity target) {
                boolean dropChains = level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS);
                // Runs before either end drops the connection. Because the connection is
                // cross-frame, the call is handled by the destruction handler below, which drops
                // chains according to the doBlockDrops rule and sends the effect.
                self.chainDestroyed(connection, dropChains, true);
                target.removeConnectionTo(self.getBlockPos());
                self.removeConnectionTo(targetPos);
            }
        }
    }

    @Inject(method = "calculateConnectionStats", at = @At("HEAD"), cancellable = true)
    private void simulated$calculateMovingConnectionStats(BlockPos connection, CallbackInfo ci) {
        ChainConveyorBlockEntity self = (ChainConveyorBlockEntity) (Object) this;
        // Non-cross-frame connections fall through to the original calculation.
        if (!SableChainConveyorCompat.isCrossFrameConnection(self, connection)) return;

        ChainConveyorBlockEntity.ConnectionStats stats = SableChainConveyorCompat.calculateConnectionStats(self, connection);
        // A null result leaves any earlier entry in the map unchanged, yet the original still
        // never runs for this connection.
        if (stats != null) self.connectionStats.put(connection, stats);
        ci.cancel();
    }

    /**
     * Wraps only the first wrapAngle call in tick. The captured local target is the offset of the
     * connection a package is entering.
     */
    @WrapOperation(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/kinetics/chainConveyor/ChainConveyorBlockEntity;wrapAngle(F)F", ordinal = 0)
    )
    private float simulated$enterTargetLoopAtItsLocalAngle(
            ChainConveyorBlockEntity conveyor,
            float vanillaAngle,
            Operation<Float> original,
            @Local(name = "target") BlockPos connection
    ) {
        if (!SableChainConveyorCompat.isCrossFrameConnection(conveyor, connection)) return original.call(conveyor, vanillaAngle);
        // For cross-frame links the helper computes the angle in the target loop's own frame
        // instead of reusing the source angle.
        return SableChainConveyorCompat.getTargetAngle(conveyor, connection, vanillaAngle);
    }

    @Inject(method = "chainDestroyed", at = @At("HEAD"), cancellable = true)
    private void simulated$destroyMovingConnection(
            BlockPos connection,
            boolean spawnDrops,
            boolean sendEffect,
            CallbackInfo ci
    ) {
        ChainConveyorBlockEntity self = (ChainConveyorBlockEntity) (Object) this;
        // Ordinary connections keep the original destruction logic.
        if (!SableChainConveyorCompat.isCrossFrameConnection(self, connection)) return;

        if (sendEffect) {
            this.chainDestroyedEffectToSend = connection;
            self.sendData();
        }

        if (spawnDrops && self.getLevel() != null) {
            // Drops the helper's chain cost in stacks of at most 64: a cost of 150 pops 64, 64 and
            // then 22, and a cost of zero or less pops nothing.
            int chainCount = SableChainConveyorCompat.getChainCost(self, connection);
            while (chainCount > 0) {
                Block.popResource(self.getLevel(), self.getBlockPos(),
                        new ItemStack(Items.CHAIN, Math.min(chainCount, 64)));
                chainCount -= 64;
            }
        }

        // Cancelling here means the original chainDestroyed never runs for cross-frame
        // connections, even when no effect or drops were requested.
        ci.cancel();
    }

    @Inject(method = "spawnDestroyParticles", at = @At("HEAD"), cancellable = true)
    private void simulated$spawnMovingConnectionDestroyParticles(BlockPos connection, CallbackInfo ci) {
        ChainConveyorBlockEntity self = (ChainConveyorBlockEntity) (Object) this;
        Level level = self.getLevel();
        if (level == null || !SableChainConveyorCompat.isCrossFrameConnection(self, connection)) return;

        ChainConveyorBlockEntity.ConnectionStats stats = self.connectionStats != null
                ? self.connectionStats.get(connection) : null;
        // Eight particle points per unit of chain length, with at least one: a length of 3.2 gives
        // round(25.6) = 26 points. When no stats exist it falls back to 8.
        int positions = stats != null ? Math.max(1, Math.round(stats.chainLength() * 8.0f)) : 8;

        self.forPointsAlongChains(connection, positions, position -> level.addParticle(
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.CHAIN.defaultBlockState()),
                position.x, position.y, position.z,
                0.0, 0.0, 0.0));

        ci.cancel();
    }

    @Inject(method = "createRenderBoundingBox", at = @At("RETURN"), cancellable = true)
    private void simulated$includeMovingConnectionsInRenderBounds(CallbackInfoReturnable<AABB> cir) {
        ChainConveyorBlockEntity self = (ChainConveyorBlockEntity) (Object) this;
        // Runs at RETURN, so the helper receives the box the original computed and its result
        // replaces it.
        cir.setReturnValue(SableChainConveyorCompat.createRenderBounds(self, cir.getReturnValue()));
    }
}
