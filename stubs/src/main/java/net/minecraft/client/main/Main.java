/*
 * Runs one fixed pass of loading, twenty client ticks, a login and a packet, where Minecraft's
 * client main runs the game until it closes.
 */
package net.minecraft.client.main;

import com.zurrtum.create.AllPackets;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_8673;
import net.minecraft.client.Minecraft;
import net.minecraft.server.HandshakeServer;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Minecraft's client main: installs the host mods, has Mixin apply every pending mixin at once, runs the
 * mods' main then client entrypoints, ticks the client and logs in to the stand-in server.
 */
public final class Main {
    /** The host mods that this stand-in game installs beside the mods found on the class path. */
    public static final Map<String, String> HOST_MODS = new LinkedHashMap<>();

    static {
        HOST_MODS.put("minecraft", "1.21.11");
        HOST_MODS.put("fabricloader", "0.17.3");
        HOST_MODS.put("create", "6.0.9-5");
        HOST_MODS.put("sable", "1.0.0");
        HOST_MODS.put("sablecompanion", "1.0.0");
        HOST_MODS.put("veil", "3.0.0");
        HOST_MODS.put("aeronautics", "1.0.0");
    }

    public static void start(Map<String, String> hostMods) throws ReflectiveOperationException {
        FabricLoader loader = FabricLoader.getInstance();
        loader.mods.putAll(hostMods);
        MixinEnvironment.getCurrentEnvironment().audit();
        if (!Knot.ERRORS.isEmpty()) throw new IllegalStateException("a mixin failed to apply", Knot.ERRORS.get(0));
        for (String mixin : Knot.MIXINS) {
            if (Mixins.getMixinsForClass(mixin).isEmpty()) throw new IllegalStateException(mixin + " found no target");
        }
        for (String name : loader.entrypoints.getOrDefault("main", List.of())) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : loader.entrypoints.getOrDefault("client", List.of())) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(Minecraft.getInstance()));
    }

    /**
     * The arguments are ignored here; Minecraft's client main reads them as launch options.
     */
    public static void main(String[] args) throws Exception {
        start(HOST_MODS);
        System.out.println("Mods loaded: " + FabricLoader.getInstance().mods);
        System.out.println("Mixins applied:");
        for (String mixin : Knot.MIXINS) {
            System.out.println("  " + mixin + " -> " + Mixins.getMixinsForClass(mixin).iterator().next().getTargetClasses());
        }
        System.out.println("Entrypoints run: " + FabricLoader.getInstance().entrypoints);
        for (int i = 0; i < 20; i++) tick();

        var connection = new class_2535();
        HandshakeServer.login(connection).forEach((version, answer) -> System.out.println("Handshake V" + version + " answer: " + answer));
        class_2596<?> createPacket = () -> AllPackets.C2S.keySet().iterator().next();
        new class_8673(connection).method_52787(createPacket);
        System.out.println("Create packets pass on this connection: " + connection.sent.contains(createPacket));
        ClientLifecycleEvents.CLIENT_STOPPING.listeners.forEach(listener -> listener.accept(Minecraft.getInstance()));
    }
}
