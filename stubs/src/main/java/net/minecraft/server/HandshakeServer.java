package net.minecraft.server;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_635;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Stand-in for the game server's side of the dxcraft native content handshake. On login it sends the V2 then the V3
 * query, built with the client mod's own NativeContentV2/V3.encode, and reads each answer back with decode; it reaches
 * them by name, as the stand-ins are built before the mods. Its digest is that of its own content, captured the way the
 * client captures it, over the registries that the integrated server shares with the client.
 */
public final class HandshakeServer {
    /** Each version's answer, as the client mod's decoded Message, or null where the client gave none. */
    public static Map<Integer, Object> login(class_2535 connection) throws Exception {
        var handler = new class_635(connection);
        var answers = new LinkedHashMap<Integer, Object>();
        for (int version = 2; version <= 3; version++) {
            Class<?> content = Class.forName("icu.dxcraft.clientcompat.NativeContentV" + version);
            Class<?> message = Class.forName(content.getName() + "$Message");
            Object request = message.getConstructors()[0].newInstance(UUID.randomUUID(), 1, digest(version, content));
            byte[] query = (byte[]) content.getMethod("encode", message, boolean.class).invoke(null, request, false);
            var receiver = ClientLoginNetworking.RECEIVERS.get(class_2960.method_60654((String) content.getField("CHANNEL").get(null)));
            var answer = receiver.receive(Minecraft.getInstance(), handler, new class_2540(Unpooled.wrappedBuffer(query)), null);
            while (!answer.isDone()) Main.tick();
            class_2540 buffer = answer.get();
            if (buffer == null) {
                answers.put(version, null);
                continue;
            }
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.readBytes(bytes);
            answers.put(version, content.getMethod("decode", byte[].class, boolean.class).invoke(null, bytes, true));
        }
        return answers;
    }

    private static String digest(int version, Class<?> content) throws Exception {
        Class<?> captureType = Class.forName("icu.dxcraft.clientcompat.NativeNumericCapture" + (version == 3 ? "V3" : ""));
        Object capture = captureType.getConstructor().newInstance();
        Method advance = captureType.getMethod("advance", long.class);
        Object rows;
        do rows = advance.invoke(capture, Long.MAX_VALUE); while (rows == null);
        return (String) content.getMethod("fingerprint", Collection.class, int.class).invoke(null, rows, 1);
    }
}
