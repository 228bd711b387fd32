/*
 * Hooks the package physics data's setBE, so the compat helper can compare the old and new
 * conveyor and reset interpolation when a package moves onto a conveyor in a different frame.
 */
package dev.simulated_team.simulated.mixin.chain_conveyor;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import dev.simulated_team.simulated.content.chain_conveyor.SableChainConveyorCompat;

import java.lang.ref.WeakReference;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChainConveyorPackage.ChainConveyorPackagePhysicsData.class)
public abstract class ChainConveyorPackagePhysicsDataMixin {
    @Shadow
    public WeakReference<ChainConveyorBlockEntity> beReference;

    @Inject(method = "setBE", at = @At("HEAD"))
    private void simulated$resetInterpolationAcrossFrames(
            ChainConveyorBlockEntity conveyor,
            CallbackInfo ci
    ) {
        // Injecting at HEAD reads the old conveyor before setBE's body runs. A missing or cleared
        // weak reference yields null as the previous conveyor.
        ChainConveyorBlockEntity previous = this.beReference != null ? this.beReference.get() : null;
        SableChainConveyorCompat.resetPackageInterpolationIfFrameChanged(
                previous,
                conveyor,
                (ChainConveyorPackage.ChainConveyorPackagePhysicsData) (Object) this);
    }
}
