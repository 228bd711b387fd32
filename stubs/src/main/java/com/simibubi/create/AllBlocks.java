package com.simibubi.create;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** Stand-in for Create's AllBlocks. */
public final class AllBlocks {
    private static final ChainConveyorBlock CHAIN_CONVEYOR_BLOCK = new ChainConveyorBlock();
    public static final Supplier<Block> CHAIN_CONVEYOR = () -> CHAIN_CONVEYOR_BLOCK;
}
