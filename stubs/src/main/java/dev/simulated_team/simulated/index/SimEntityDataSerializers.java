package dev.simulated_team.simulated.index;

import net.minecraft.class_2941;
import net.minecraft.class_2943;

/** Stand-in for Simulated's tracked data handlers, as 002_clientcompat sees Simulated's jar. */
public final class SimEntityDataSerializers {
    public static final class_2941<?> VEC3 = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> OPTIONAL_UUID = class_2943.method_12720(new class_2941<>());
}
