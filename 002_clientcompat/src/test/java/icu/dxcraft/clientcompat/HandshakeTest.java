/*
 * Runs the client's login handshake answers on the NativeContentV2 and V3 channels with the host
 * mods plus simulated 1.0.0, and checks how each answer routes later play packets. query feeds
 * request bytes to the registered login receiver and ticks the game until its future completes.
 * sent then pushes one Create and one vanilla packet through a class_8673 on the same connection
 * and reads what reached it. A fallback answer lets only the vanilla packet through, and a native
 * one lets both through.
 */
package icu.dxcraft.clientcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2960;
import net.minecraft.class_635;
import net.minecraft.class_8673;
import net.minecraft.class_9145;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every mod of NativeContentV3.MOD_IDS loaded: V2 answers as fallback, V3 as native. */
class HandshakeTest {
    /**
     * Lambdas that give a class_9145 with a Create or a vanilla channel id; the tests compare
     * against these very instances.
     */
    static final class_2596<?> CREATE_PACKET = () -> new class_9145(class_2960.method_60654("create:contraption_interact"));
    static final class_2596<?> VANILLA_PACKET = () -> new class_9145(class_2960.method_60654("minecraft:chat"));

    @BeforeAll
    static void start() throws Exception {
        // Copies HOST_MODS, so adding simulated leaves that map as it was.
        var mods = new HashMap<>(Main.HOST_MODS);
        mods.put("simulated", "1.0.0");
        Main.start(mods);
    }

    /** The server's login query on a channel; the client's answer bytes, or null where it gave none. */
    static byte[] query(String channel, byte[] request, class_2535 connection) throws Exception {
        var future = ClientLoginNetworking.RECEIVERS.get(class_2960.method_60654(channel))
                .receive(null, new class_635(connection), new class_2540(Unpooled.wrappedBuffer(request)), null);
        while (!future.isDone()) Main.tick();
        class_2540 answer = future.get();
        // A null answer means the client sent none, and the caller gets null too.
        if (answer == null) return null;
        var bytes = new byte[answer.readableBytes()];
        answer.readBytes(bytes);
        return bytes;
    }

    /** Which of a Create and a vanilla packet the client sends on the connection. */
    static List<class_2596<?>> sent(class_2535 connection) {
        var play = new class_8673(connection);
        play.method_52787(CREATE_PACKET);
        play.method_52787(VANILLA_PACKET);
        // connection.sent lists what passed, in order.
        return connection.sent;
    }

    @Test
    void v2AnswersFallbackAndCreatePacketsAreDropped() throws Exception {
        var connection = new class_2535();
        var nonce = UUID.randomUUID();
        // The request carries mask 1 and a digest of 64 zeros; the answer has mask 0 and the
        // digest of an empty list, so the connection falls back.
        var request = NativeContentV2.encode(new NativeContentV2.Message(nonce, 1, "0".repeat(64)), false);
        var answer = NativeContentV2.decode(query(NativeContentV2.CHANNEL, request, connection), true);
        assertEquals(new NativeContentV2.Message(nonce, 0, NativeContentV2.fingerprint(List.of(), 0)), answer);
        assertEquals(List.of(VANILLA_PACKET), sent(connection));
    }

    @Test
    void v3CapturesAfterTheQueryAndAMatchingDigestMakesTheConnectionNative() throws Exception {
        // Five ticks without a query must not start a capture, so fingerprint stays null.
        for (int i = 0; i < 5; i++) Main.tick();
        assertNull(NativeContentClientV3.fingerprint());
        var capture = new NativeNumericCaptureV3();
        List<String> rows;
        // advance is called until it gives rows.
        do rows = capture.advance(Long.MAX_VALUE); while (rows == null);
        assertTrue(rows.containsAll(List.of("modversion\tsimulated\t1.0.0", "entitydataserializer\tsimulated:vec3\t45",
                "blockstate\tcreate:flywheel[axis=z]\t7")));

        var connection = new class_2535();
        // The connection starts in fallback, so seeing the Create packet go out shows that the
        // native answer switched it.
        NativeInputRouting.fallback(connection);
        var nonce = UUID.randomUUID();
        // The server's digest is built from the same rows with mask 1, so it matches the client's.
        var digest = NativeContentV3.fingerprint(rows, 1);
        var answer = NativeContentV3.decode(query(NativeContentV3.CHANNEL,
                NativeContentV3.encode(new NativeContentV3.Message(nonce, 1, digest), false), connection), true);
        assertEquals(new NativeContentV3.Message(nonce, 1, digest), answer);
        assertEquals(List.of(CREATE_PACKET, VANILLA_PACKET), sent(connection));
    }

    @Test
    void v3WithAnotherDigestStaysFallback() throws Exception {
        var connection = new class_2535();
        NativeInputRouting.fallback(connection);
        var request = NativeContentV3.encode(new NativeContentV3.Message(UUID.randomUUID(), 1, "0".repeat(64)), false);
        // The mask comes back as 1 although the digest differs, and routing stays fallback.
        assertEquals(1, NativeContentV3.decode(query(NativeContentV3.CHANNEL, request, connection), true).mask());
        assertEquals(List.of(VANILLA_PACKET), sent(connection));
    }

    @Test
    void queriesOfAnotherLengthOrProtocolGetNoAnswer() throws Exception {
        var v2 = NativeContentV2.encode(new NativeContentV2.Message(UUID.randomUUID(), 1, "0".repeat(64)), false);
        // A V2 request on the V3 channel, and a V2 request one byte short on its own channel, both
        // get no answer.
        assertNull(query(NativeContentV3.CHANNEL, v2, new class_2535()));
        assertNull(query(NativeContentV2.CHANNEL, Arrays.copyOf(v2, v2.length - 1), new class_2535()));
    }
}
