package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

/** Stand-in for the packet type list of one of Minecraft's network states, with each type's wire id. */
public final class NetworkStateSpec {
    private final List<class_9145> types;

    public NetworkStateSpec(List<class_9145> types) { this.types = types; }

    public NetworkStateSpec method_68854() { return this; }

    public void method_61108(BiConsumer<class_9145, Integer> consumer) {
        for (int id = 0; id < types.size(); id++) consumer.accept(types.get(id), id);
    }
}
