package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Blocks. */
public final class Blocks {
    public static final Block CHAIN = new Block();
}
