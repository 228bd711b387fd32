package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's IdList (intermediary class_2361): values by raw id. */
public class class_2361<T> implements Iterable<T> {
    protected final List<T> values = new ArrayList<>();

    public void add(T value) { values.add(value); }

    /**
     * Finds the value by equals in a linear scan. Minecraft's IdList looks values up by identity
     * in a map.
     */
    public int method_10206(T value) { return values.indexOf(value); }

    @Override public Iterator<T> iterator() { return values.iterator(); }
}
