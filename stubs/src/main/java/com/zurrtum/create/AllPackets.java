/*
 * Fixed packet maps, each an insertion-ordered map from packet type to id string.
 */
package com.zurrtum.create;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_9145;

/** Stand-in for Create Fly's AllPackets: its packet maps, each keyed by the packet's type. */
public final class AllPackets {
    public static final Map<class_9145, String> C2S = packets("create:configure_schematicannon", "create:contraption_interact");
    public static final Map<class_9145, String> S2C = packets("create:contraption_stall", "create:server_speed");
    public static final Map<class_9145, String> S2C_CONFIG = packets("create:config_sync");

    private static Map<class_9145, String> packets(String... ids) {
        var packets = new LinkedHashMap<class_9145, String>();
        for (String id : ids) packets.put(new class_9145(class_2960.method_60654(id)), id);
        return packets;
    }
}
