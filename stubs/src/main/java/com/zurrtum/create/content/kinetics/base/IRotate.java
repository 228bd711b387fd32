package com.zurrtum.create.content.kinetics.base;

import net.minecraft.class_2350;
import net.minecraft.class_2680;

/** Stand-in for Create Fly's IRotate: a block that turns about an axis. */
public interface IRotate {
    class_2350.class_2351 getRotationAxis(class_2680 state);
}
