package com.simibubi.create.content.kinetics.chainConveyor;

import net.minecraft.core.BlockPos;

/** Stand-in for Create's ChainConveyorInteractionHandler: the conveyor and connection the player has selected. */
public class ChainConveyorInteractionHandler {
    public static BlockPos selectedLift;
    public static BlockPos selectedConnection;

    /** The player uses an item on the selection; Create's own uses are not part of this stand-in. */
    public static boolean onUse() { return false; }
}
