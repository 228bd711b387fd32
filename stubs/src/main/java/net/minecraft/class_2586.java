package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (intermediary class_2586). */
public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;
    private class_1937 world;

    /**
     * The type is dropped here; Minecraft's block entity keeps it.
     */
    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.state = state;
    }

    public class_1937 method_10997() { return world; }

    public void method_31662(class_1937 world) { this.world = world; }

    public class_2338 method_11016() { return pos; }

    public class_2680 method_11010() { return state; }
}
