package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's block state Properties (intermediary class_2741). */
public final class class_2741 {
    public static final class_2769<class_2350.class_2351> field_12496 = new class_2769<>("axis", List.of(class_2350.class_2351.values()));
}
