package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1299;

/** Stand-in for Fabric API's EntityRendererRegistry: stores each entity type's renderer factory and builds renderers. */
public final class EntityRendererRegistry {
    private static final Map<class_1299, Function<Object, ?>> FACTORIES = new HashMap<>();

    public static void register(class_1299 type, Function<Object, ?> factory) { FACTORIES.put(type, factory); }

    /** Builds the renderer of a type, as the game does when it loads its renderers; the context is the game's client. */
    public static Object create(class_1299 type, Object context) { return FACTORIES.get(type).apply(context); }
}
