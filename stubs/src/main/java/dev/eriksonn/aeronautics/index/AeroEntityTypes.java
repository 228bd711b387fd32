/*
 * GUST always returns the same type.
 */
package dev.eriksonn.aeronautics.index;

import java.util.function.Supplier;

import net.minecraft.class_1299;

/** Stand-in for Aeronautics' entity types. */
public final class AeroEntityTypes {
    private static final class_1299 GUST_TYPE = new class_1299("aeronautics:gust");
    public static final Supplier<class_1299> GUST = () -> GUST_TYPE;
}
