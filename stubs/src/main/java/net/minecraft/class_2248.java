package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Block (intermediary class_2248): one state for each value of its property, if it has one. */
public class class_2248 {
    /** Every block state, by raw id. */
    public static final class_2361<class_2680> field_10651 = new class_2361<>();
    public final List<class_2680> states = new ArrayList<>();

    public <T extends Comparable<T>> class_2248(class_2769<T> property) {
        if (property == null) states.add(new class_2680(this, Map.of()));
        else for (T value : property.values) states.add(new class_2680(this, Map.of(property, value)));
    }

    public static <B extends class_2248> B register(String id, B block) {
        class_7923.field_41175.register(id, block);
        block.states.forEach(field_10651::add);
        return block;
    }
}
