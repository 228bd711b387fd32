package net.minecraft;

import com.zurrtum.create.content.kinetics.flywheel.FlywheelBlock;

/** Stand-in for Minecraft's Registries (intermediary class_7923): the registry of registries and the block registry. */
public final class class_7923 {
    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = field_41167.register("minecraft:block", new class_2378<>());

    static {
        class_2248.register("minecraft:air", new class_2248(null));
        class_2248.register("minecraft:stone", new class_2248(null));
        class_2248.register("minecraft:chain", new class_2248(class_2741.field_12496));
        class_2248.register("create:flywheel", FlywheelBlock.INSTANCE);
    }
}
