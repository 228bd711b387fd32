package com.zurrtum.create.content.kinetics.base;

import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Create Fly's KineticBlockEntity: a block entity turning at a speed in RPM. */
public class KineticBlockEntity extends class_2586 {
    protected float speed;

    public KineticBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) { super(type, pos, state); }

    public void setSpeed(float speed) { this.speed = speed; }

    protected void write(class_11372 view, boolean clientPacket) { view.method_71464("Speed", speed); }
}
