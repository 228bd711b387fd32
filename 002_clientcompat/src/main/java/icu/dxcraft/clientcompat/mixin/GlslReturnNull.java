/*
 * Changes hashCode, equals and stream on GlslReturnNode only when its value field is null,
 * cancelling the original method in that case. Nodes with a value run the original methods
 * unchanged.
 */
package icu.dxcraft.clientcompat.mixin;

import io.github.ocelot.glslprocessor.api.node.GlslNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslReturnNode;

import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GlslReturnNode.class, remap = false)
public abstract class GlslReturnNull {
    @Shadow private GlslNode value;

    @Inject(method = "hashCode", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHashCode(CallbackInfoReturnable<Integer> cir) {
        // All null-value nodes hash to 0, which agrees with their being equal to each other below.
        if (value == null) cir.setReturnValue(0);
    }

    @Inject(method = "equals", at = @At("HEAD"), cancellable = true, remap = false)
    private void onEquals(Object o, CallbackInfoReturnable<Boolean> cir) {
        // Equal only to another GlslReturnNode whose getValue is also null.
        if (value == null)
            cir.setReturnValue(o instanceof GlslReturnNode other && other.getValue() == null);
    }

    @Inject(method = "stream", at = @At("HEAD"), cancellable = true, remap = false)
    private void onStream(CallbackInfoReturnable<Stream<GlslNode>> cir) {
        // A null-value node streams just itself.
        if (value == null) cir.setReturnValue(Stream.of((GlslNode) (Object) this));
    }
}
