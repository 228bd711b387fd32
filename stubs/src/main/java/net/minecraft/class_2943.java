package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's TrackedDataHandlerRegistry (intermediary class_2943): vanilla holds ids 0 to 38. */
public final class class_2943 {
    private static final List<class_2941<?>> HANDLERS = new ArrayList<>();

    static {
        // Empty placeholders take ids 0 to 38, so the next handler gets 39.
        for (int id = 0; id < 39; id++) method_12720(new class_2941<>());
    }

    public static <T> class_2941<T> method_12720(class_2941<T> handler) {
        HANDLERS.add(handler);
        return handler;
    }

    public static int method_12719(class_2941<?> handler) { return HANDLERS.indexOf(handler); }
}
