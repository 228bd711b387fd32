/*
 * Registers six freshly built handlers, one per field, in declaration order.
 */
package com.zurrtum.create;

import net.minecraft.class_2941;
import net.minecraft.class_2943;

/** Stand-in for Create Fly's AllSynchedDatas: its tracked data handlers, registered after vanilla's. */
public final class AllSynchedDatas {
    public static final class_2941<?> MINECART_CONTROLLER_HANDLER = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> OPTIONAL_UUID_HANDLER = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> CAPTURE_DROPS_HANDLER = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> CARRIAGE_DATA_HANDLER = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> OPTIONAL_VEC3D_HANDLER = class_2943.method_12720(new class_2941<>());
    public static final class_2941<?> NBT_COMPOUND_HANDLER = class_2943.method_12720(new class_2941<>());
}
