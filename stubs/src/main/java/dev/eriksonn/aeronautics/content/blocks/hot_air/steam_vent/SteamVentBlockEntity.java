/*
 * Each entity gets a fresh type object.
 */
package dev.eriksonn.aeronautics.content.blocks.hot_air.steam_vent;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Aeronautics' SteamVentBlockEntity. */
public class SteamVentBlockEntity extends class_2586 {
    public SteamVentBlockEntity(class_2338 pos, class_2680 state) { super(new class_2591<>(), pos, state); }
}
