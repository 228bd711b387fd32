package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's ReadView (intermediary class_11368), over a map. */
public record class_11368(Map<String, Object> data) {
    public float method_71423(String key, float fallback) { return (float) data.getOrDefault(key, fallback); }
}
