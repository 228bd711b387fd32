/*
 * Returns class_1269.field_5812 at the head of lambda$useWithoutItem$1 whenever
 * SimClickInteractions.PHYSICS_ASSEMBLER_MANAGER.isActive(), so the rest of that method is
 * skipped.
 */
package icu.dxcraft.clientcompat.mixin;

import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlockEntity;
import dev.simulated_team.simulated.index.SimClickInteractions;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Short-circuits the assembler interaction while the assembler click manager is active.
 */
@Mixin(targets = "dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlock",
        remap = false)
public abstract class PhysicsAssemblerHold {
    /**
     * The target is chosen by the exact name lambda$useWithoutItem$1. The handler must be static,
     * and its level, player, pos and block entity parameters must match the target's in order.
     * Renaming or reordering them there stops the injection from applying.
     */
    @Inject(method = "lambda$useWithoutItem$1", at = @At("HEAD"), cancellable = true)
    private static void dxcraft$keepOriginalHold(final class_1937 level,
                                                 final class_1657 player,
                                                 final class_2338 pos,
                                                 final PhysicsAssemblerBlockEntity blockEntity,
                                                 final CallbackInfoReturnable<class_1269> result) {
        if (SimClickInteractions.PHYSICS_ASSEMBLER_MANAGER.isActive()) {
            result.setReturnValue(class_1269.field_5812);
        }
    }
}
