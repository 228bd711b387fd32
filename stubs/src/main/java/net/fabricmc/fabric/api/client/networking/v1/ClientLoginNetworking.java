package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_635;

/** Stand-in for Fabric API's ClientLoginNetworking: keeps the login query receivers by channel. */
public final class ClientLoginNetworking {
    public static final Map<class_2960, LoginQueryRequestHandler> RECEIVERS = new HashMap<>();

    /**
     * A repeated channel overwrites here; Fabric API keeps the first and returns false.
     */
    public static void registerGlobalReceiver(class_2960 channel, LoginQueryRequestHandler handler) { RECEIVERS.put(channel, handler); }

    public interface LoginQueryRequestHandler {
        CompletableFuture<class_2540> receive(Object client, class_635 handler, class_2540 buffer, Object synchronizer);
    }
}
