package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's block state Property (intermediary class_2769). */
public final class class_2769<T extends Comparable<T>> {
    private final String name;
    final List<T> values;

    public class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String method_11899() { return name; }

    /**
     * Names every value by toString, where Minecraft's enum properties use the value's serialized
     * name.
     */
    public String method_11901(T value) { return value.toString(); }
}
