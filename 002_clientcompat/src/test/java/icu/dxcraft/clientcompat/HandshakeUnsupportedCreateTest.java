/*
 * Starts the game with only Minecraft, the loader and Create 6.0.8, and expects the V2 answer's
 * hash to be the digest of the single row unsupported:create:6.0.8 with mask 1.
 */
package icu.dxcraft.clientcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Another Create version: V2 answers the "unsupported" digest. */
class HandshakeUnsupportedCreateTest {
    @Test
    void v2AnswersUnsupportedForAnotherCreateVersion() throws Exception {
        Main.start(Map.of("minecraft", "1.21.11", "fabricloader", "0.17.3", "create", "6.0.8"));
        // The request has mask 0 and a digest of 64 zeros; only the answer's hash is checked.
        var request = NativeContentV2.encode(new NativeContentV2.Message(UUID.randomUUID(), 0, "0".repeat(64)), false);
        var answer = NativeContentV2.decode(HandshakeTest.query(NativeContentV2.CHANNEL, request, new class_2535()), true);
        assertEquals(NativeContentV2.fingerprint(List.of("unsupported:create:6.0.8"), 1), answer.hash());
    }
}
