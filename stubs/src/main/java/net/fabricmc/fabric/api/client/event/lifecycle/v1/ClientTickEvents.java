package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's ClientTickEvents; the listener gets the client. */
public final class ClientTickEvents {
    public static final Event<Consumer<Object>> END_CLIENT_TICK = new Event<>();
}
