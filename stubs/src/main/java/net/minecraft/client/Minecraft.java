package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client: its level, local player and the block the player looks at. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level level;
    public Player player;
    public BlockPos hitResult;

    public static Minecraft getInstance() { return INSTANCE; }
}
