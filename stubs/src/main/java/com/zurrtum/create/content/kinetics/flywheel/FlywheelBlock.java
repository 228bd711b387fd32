/*
 * Single-instance block that reads its rotation axis from the axis property.
 */
package com.zurrtum.create.content.kinetics.flywheel;

import com.zurrtum.create.content.kinetics.base.IRotate;

import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

/** Stand-in for Create Fly's FlywheelBlock: its state has an axis. */
public final class FlywheelBlock extends class_2248 implements IRotate {
    public static final FlywheelBlock INSTANCE = new FlywheelBlock();

    private FlywheelBlock() { super(class_2741.field_12496); }

    @Override public class_2350.class_2351 getRotationAxis(class_2680 state) {
        return (class_2350.class_2351) state.method_11656().get(class_2741.field_12496);
    }
}
