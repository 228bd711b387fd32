package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Minecraft's Registry (intermediary class_2378): values by raw id and by identifier. */
public class class_2378<T> extends class_2361<T> {
    private final List<class_2960> ids = new ArrayList<>();

    public <V extends T> V register(String id, V value) {
        ids.add(class_2960.method_60654(id));
        add(value);
        return value;
    }

    /**
     * Unlike Minecraft's registry, this lookup never answers null for an unregistered value.
     */
    public class_2960 method_10221(T value) { return ids.get(values.indexOf(value)); }

    public Set<class_2960> method_10235() { return new LinkedHashSet<>(ids); }

    public T method_63535(class_2960 id) { return values.get(ids.indexOf(id)); }
}
