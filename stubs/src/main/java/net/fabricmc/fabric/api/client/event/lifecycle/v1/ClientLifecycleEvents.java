package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's ClientLifecycleEvents; the listener gets the client. */
public final class ClientLifecycleEvents {
    public static final Event<Consumer<Object>> CLIENT_STOPPING = new Event<>();
}
