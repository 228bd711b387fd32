/*
 * Adds public getLevel and getBlockPos methods to both named target classes. Each casts this
 * through Object to class_2586 and returns method_10997 or method_11016.
 */
package icu.dxcraft.clientcompat.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = {
        "dev.eriksonn.aeronautics.content.blocks.hot_air.hot_air_burner.HotAirBurnerBlockEntity",
        "dev.eriksonn.aeronautics.content.blocks.hot_air.steam_vent.SteamVentBlockEntity"}, remap = false)
public abstract class LiftingGasBridge {
    public class_1937 getLevel() {
        return ((class_2586) (Object) this).method_10997();
    }

    public class_2338 getBlockPos() {
        return ((class_2586) (Object) this).method_11016();
    }
}
