package com.simibubi.create.content.equipment.blueprint;

import net.minecraft.world.item.Item;

/** Stand-in for Create's BlueprintOverlayRenderer: keeps the chain requirement it shows. */
public final class BlueprintOverlayRenderer {
    public static int chainsRequired;
    public static boolean chainsFulfilled;

    public static void displayChainRequirements(Item chain, int count, boolean fulfilled) {
        chainsRequired = count;
        chainsFulfilled = fulfilled;
    }
}
