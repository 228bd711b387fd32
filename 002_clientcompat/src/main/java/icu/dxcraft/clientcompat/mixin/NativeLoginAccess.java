/*
 * Exposes the class_2535 held in class_635's field_3707 through dxcraft$connection.
 */
package icu.dxcraft.clientcompat.mixin;

import net.minecraft.class_2535;
import net.minecraft.class_635;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_635.class)
public interface NativeLoginAccess {
    @Accessor("field_3707")
    class_2535 dxcraft$connection();
}
