package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's BlockEntity. */
public class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;

    /**
     * Minecraft's constructor also takes a type and a block state.
     */
    public BlockEntity(BlockPos pos) { this.worldPosition = pos; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }
}
