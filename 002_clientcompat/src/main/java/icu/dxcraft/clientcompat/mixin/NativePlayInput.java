/*
 * Runs at the head of class_8673.method_52787 for each packet. When NativeInputRouting.omit
 * returns true for the shadowed field_45589 connection and that packet, the call is cancelled and
 * the method body never runs.
 */
package icu.dxcraft.clientcompat.mixin;

import icu.dxcraft.clientcompat.NativeInputRouting;

import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
public abstract class NativePlayInput {
    @Shadow @Final protected class_2535 field_45589;

    @Inject(method = "method_52787", at = @At("HEAD"), cancellable = true)
    private void dxcraft$negotiatedInput(
            final class_2596<?> packet,
            final CallbackInfo info) {
        if (NativeInputRouting.omit(field_45589, packet)) info.cancel();
    }
}
