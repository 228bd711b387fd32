package net.minecraft;

import com.zurrtum.create.AllPackets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for Minecraft's play network states (intermediary class_9095), with Create Fly's packets after the vanilla ones. */
public final class class_9095 {
    /**
     * Only two vanilla packet ids come before the mod ones here; Minecraft's play states hold many
     * more.
     */
    public static final NetworkStateSpec field_48173 = spec(List.of("minecraft:bundle", "minecraft:add_entity"), AllPackets.S2C.keySet());
    public static final NetworkStateSpec field_48172 = spec(List.of("minecraft:chat", "minecraft:custom_payload"), AllPackets.C2S.keySet());

    static NetworkStateSpec spec(List<String> vanilla, Collection<class_9145> modded) {
        var types = new ArrayList<class_9145>();
        for (String id : vanilla) types.add(new class_9145(class_2960.method_60654(id)));
        types.addAll(modded);
        return new NetworkStateSpec(types);
    }
}
