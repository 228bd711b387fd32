package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Fabric API's Event: keeps its listeners for the stand-in game to call. */
public final class Event<T> {
    /**
     * Fabric API's Event calls its listeners through invoker(). This stub has no invoker, so
     * callers walk this list themselves.
     */
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }
}
