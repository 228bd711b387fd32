package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's BlockState (intermediary class_2680). */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }

    public Map<class_2769<?>, Comparable<?>> method_11656() { return values; }
}
