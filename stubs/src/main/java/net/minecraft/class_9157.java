package net.minecraft;

import com.zurrtum.create.AllPackets;

import java.util.List;

/** Stand-in for Minecraft's configuration network states (intermediary class_9157). */
public final class class_9157 {
    public static final NetworkStateSpec field_52195 = class_9095.spec(List.of("minecraft:finish_configuration"), AllPackets.S2C_CONFIG.keySet());
}
