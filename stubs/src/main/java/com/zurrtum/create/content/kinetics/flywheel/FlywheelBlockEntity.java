package com.zurrtum.create.content.kinetics.flywheel;

import com.zurrtum.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Create Fly's FlywheelBlockEntity. */
public class FlywheelBlockEntity extends KineticBlockEntity {
    public static final class_2591<FlywheelBlockEntity> TYPE = new class_2591<>();

    public FlywheelBlockEntity(class_2338 pos, class_2680 state) { super(TYPE, pos, state); }

    public void tick() {}

    protected void read(class_11368 view, boolean clientPacket) { speed = view.method_71423("Speed", 0f); }

    /** Saves and loads this block entity through map-backed views, as a chunk save and load does. */
    public void load(class_11368 view) { read(view, false); }

    public void save(class_11372 view) { write(view, false); }
}
