/*
 * At mod start, registers SableChainConveyorConnectionPacket with Veil as a serverbound packet and
 * passes its handle method as the handler.
 */
package dev.simulated_team.simulated;

import dev.simulated_team.simulated.network.packets.SableChainConveyorConnectionPacket;

import foundry.veil.api.network.VeilPacketManager;

import net.fabricmc.api.ModInitializer;

/** Simulated's start: registers its packets. */
public final class Simulated implements ModInitializer {
    @Override
    public void onInitialize() {
        VeilPacketManager.registerServerbound(SableChainConveyorConnectionPacket.class, SableChainConveyorConnectionPacket::handle);
    }
}
