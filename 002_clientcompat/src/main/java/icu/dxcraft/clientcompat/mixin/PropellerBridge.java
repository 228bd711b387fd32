/*
 * Adds public getLevel and getBlockPos methods to the named target class, casting this through
 * Object to class_2586 and delegating to method_10997 and method_11016.
 */
package icu.dxcraft.clientcompat.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(
    targets = "dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity",
    remap = false
)
public abstract class PropellerBridge {
    public class_1937 getLevel() {
        return ((class_2586) (Object) this).method_10997();
    }

    public class_2338 getBlockPos() {
        return ((class_2586) (Object) this).method_11016();
    }
}
