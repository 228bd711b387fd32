/*
 * Starts the game with Create 6.0.9-5 as the only mod and builds the native content rows with
 * NativeNumericCapture. V2 must answer mask 1 with their digest, which lets both test packets
 * through. V3 on the same connection must answer mask 0 with the empty digest.
 */
package icu.dxcraft.clientcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Only Create 6.0.9-5 beside Minecraft: V2 walks the native content and answers with its digest; V3 answers mask 0. */
class HandshakeV2NativeTest {
    @Test
    void v2DigestsTheNativeContent() throws Exception {
        Main.start(Map.of("minecraft", "1.21.11", "fabricloader", "0.17.3", "create", "6.0.9-5"));
        var capture = new NativeNumericCapture();
        List<String> rows;
        // The checked rows span registry entries, block states, packets by direction, wire packets
        // by protocol phase and entity data serializers, each a tab-separated line ending in a
        // number.
        do rows = capture.advance(Long.MAX_VALUE); while (rows == null);
        assertTrue(rows.containsAll(List.of("minecraft:block\tcreate:flywheel\t3", "blockstate\tminecraft:chain[axis=y]\t3",
                "packet\tC2S\tcreate:contraption_interact\t1", "wirepacket\tplay/serverbound\tcreate:configure_schematicannon\t2",
                "wirepacket\tconfiguration/clientbound\tcreate:config_sync\t1", "entitydataserializer\tcreate:nbt_compound_handler\t44")));

        var connection = new class_2535();
        var nonce = UUID.randomUUID();
        var request = NativeContentV2.encode(new NativeContentV2.Message(nonce, 0, "0".repeat(64)), false);
        var answer = NativeContentV2.decode(HandshakeTest.query(NativeContentV2.CHANNEL, request, connection), true);
        assertEquals(new NativeContentV2.Message(nonce, 1, NativeContentV2.fingerprint(rows, 1)), answer);
        assertEquals(List.of(HandshakeTest.CREATE_PACKET, HandshakeTest.VANILLA_PACKET), HandshakeTest.sent(connection));

        // The V3 query reuses the nonce and the connection after the routing check.
        var v3 = NativeContentV3.encode(new NativeContentV3.Message(nonce, 1, "0".repeat(64)), false);
        var v3Answer = NativeContentV3.decode(HandshakeTest.query(NativeContentV3.CHANNEL, v3, connection), true);
        assertEquals(new NativeContentV3.Message(nonce, 0, NativeContentV3.fingerprint(List.of(), 0)), v3Answer);
    }
}
