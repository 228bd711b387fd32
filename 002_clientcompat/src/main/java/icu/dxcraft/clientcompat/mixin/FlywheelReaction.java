/*
 * Adds to the target class a speed value that follows this.speed smoothly, is saved and loaded
 * under "SmoothedSpeed", and is exposed as an angular velocity vector through
 * BlockEntitySubLevelReactionWheel. tick eases the value toward the current speed, and read and
 * write carry it through data views. sable$getAngularVelocity turns it into a vector along the
 * class_2248's rotation axis.
 */
package icu.dxcraft.clientcompat.mixin;

import com.zurrtum.create.content.kinetics.base.IRotate;
import com.zurrtum.create.content.kinetics.base.KineticBlockEntity;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelReactionWheel;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "com.zurrtum.create.content.kinetics.flywheel.FlywheelBlockEntity",
        remap = false)
public abstract class FlywheelReaction
        extends KineticBlockEntity
        implements BlockEntitySubLevelReactionWheel {

    public FlywheelReaction(
            final class_2591<?> type,
            final class_2338 pos,
            final class_2680 state
    ) {
        super(type, pos, state);
    }

    @Unique
    private float sable$smoothedSpeed = 0.0f;

    @Inject(
            method = "tick",
            at = @At("HEAD")
    )
    private void sable$tick(final CallbackInfo info) {
        // Moves the smoothed value 1/32 of the way toward speed each tick. From 0 with speed 64,
        // it becomes 2 after one tick and 3.9375 after two.
        this.sable$smoothedSpeed += (this.speed - this.sable$smoothedSpeed) / 32.0f;
    }

    @Inject(
            method = "read",
            at = @At("TAIL")
    )
    private void sable$read(
            final class_11368 view,
            final boolean clientPacket,
            final CallbackInfo info
    ) {
        // Injected at TAIL so it runs after the target's own read. A view without the key yields
        // 0.0f.
        this.sable$smoothedSpeed = view.method_71423("SmoothedSpeed", 0.0f);
    }

    @Override
    protected void write(
            final class_11372 view,
            final boolean clientPacket
    ) {
        // super.write runs first. The smoothed value is then stored under the same key that read
        // loads.
        super.write(view, clientPacket);
        view.method_71464("SmoothedSpeed", this.sable$smoothedSpeed);
    }

    /**
     * Casts this through Object to class_2586 and returns method_11010; sable$getAngularVelocity
     * reads the axis from it.
     */
    public class_2680 getBlockState() {
        return ((class_2586) (Object) this).method_11010();
    }

    /**
     * Writes into the caller's vector rather than returning a new one. The axis comes from casting
     * the state's method_26204 to IRotate, so that cast fails for anything that does not implement
     * it.
     */
    public void sable$getAngularVelocity(
            final Vector3d vector3d
    ) {
        final class_2680 blockState = this.getBlockState();
        final class_2350.class_2351 rotationAxis =
                ((IRotate) blockState.method_26204()).getRotationAxis(blockState);
        final class_2350 orientation =
                class_2350.method_10156(class_2350.class_2352.field_11060, rotationAxis);
        // RPM to radians per second
        final float angularSpeed =
                this.sable$smoothedSpeed * (float) (Math.PI * 2.0) / 60.0f;
        // With a smoothed speed of 60, angularSpeed is 2π ≈ 6.283, and the vector becomes the
        // direction's three components times 6.283.
        vector3d.set(
                orientation.method_10148(),
                orientation.method_10164(),
                orientation.method_10165()
        ).mul(angularSpeed);
    }
}
