package com.simibubi.create.content.kinetics.chainConveyor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Create's ChainConveyorConnectionHandler: the first use of chains selects a conveyor, the second connects. */
public class ChainConveyorConnectionHandler {
    private static BlockPos firstPos;
    private static ResourceKey<Level> firstDim;
    /** Where the connection preview starts, while a first conveyor is selected. */
    public static Vec3 previewStart;

    public static boolean onItemUsedOnBlock(Level level, BlockPos pos, Player player, ItemStack chain) {
        if (firstPos == null) {
            firstPos = pos;
            return true;
        }
        return validateAndConnect(level, pos, player, chain, false);
    }

    /** Create's own checks of a connection on one frame are not part of this stand-in: it refuses them. */
    private static boolean validateAndConnect(LevelAccessor level, BlockPos pos, Player player, ItemStack chain, boolean simulate) {
        return false;
    }

    /** Places the preview from the selected conveyor, and shows what connecting to the conveyor looked at would take. */
    public static void clientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        previewStart = firstPos == null ? null : Vec3.atCenterOf(firstPos);
        if (firstPos != null && minecraft.hitResult != null) {
            validateAndConnect(minecraft.level, minecraft.hitResult, minecraft.player, minecraft.player.getMainHandItem(), true);
        }
    }
}
