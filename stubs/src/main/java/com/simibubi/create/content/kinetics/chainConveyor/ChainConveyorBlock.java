package com.simibubi.create.content.kinetics.chainConveyor;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Stand-in for Create's ChainConveyorBlock. */
public class ChainConveyorBlock extends Block {
    public ChainConveyorBlockEntity getBlockEntity(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity conveyor ? conveyor : null;
    }

    private void withBlockEntityDo(Level level, BlockPos pos, Consumer<ChainConveyorBlockEntity> action) {
        ChainConveyorBlockEntity conveyor = getBlockEntity(level, pos);
        if (conveyor != null) action.accept(conveyor);
    }

    /** The player picks the conveyor up with a wrench: its partners lose their chains to it, and the player gets the chains back. */
    public void onSneakWrenched(Level level, BlockPos pos, Player player) {
        // Only the partners' links and the chain refund are handled here, and the block stays in
        // place, unlike Create, where a sneak-wrench also removes the conveyor.
        withBlockEntityDo(level, pos, be -> {
            for (BlockPos connection : be.connections) {
                if (level.getBlockEntity(pos.offset(connection)) instanceof ChainConveyorBlockEntity other) other.removeConnectionTo(pos);
            }
        });
        withBlockEntityDo(level, pos, be -> {
            for (BlockPos connection : be.connections) {
                player.inventory.add(new ItemStack(Items.CHAIN, ChainConveyorBlockEntity.getChainCost(connection)));
            }
        });
    }
}
