package foundry.veil.api.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Veil's packet manager: a payload sent to the server goes, in the same JVM, to the handler registered
 * for its type, with the local player as its sender (no bytes: the network is not rebuilt).
 */
public final class VeilPacketManager {
    private static final Map<Class<?>, BiConsumer<Object, Player>> SERVERBOUND = new HashMap<>();
    private static final VeilPacketManager SERVER = new VeilPacketManager();

    public static <T> void registerServerbound(Class<T> type, BiConsumer<T, Player> handler) {
        SERVERBOUND.put(type, (payload, player) -> handler.accept(type.cast(payload), player));
    }

    public static VeilPacketManager server() { return SERVER; }

    public void sendPacket(Object payload) { SERVERBOUND.get(payload.getClass()).accept(payload, Minecraft.getInstance().player); }
}
