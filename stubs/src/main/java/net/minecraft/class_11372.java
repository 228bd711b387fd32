package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's WriteView (intermediary class_11372), over a map. */
public record class_11372(Map<String, Object> data) {
    public void method_71464(String key, float value) { data.put(key, value); }
}
