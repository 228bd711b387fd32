/*
 * Calls assemble only when the entity's position equals pos; otherwise returns field_5811.
 */
package dev.simulated_team.simulated.content.blocks.physics_assembler;

import java.util.Optional;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/** Stand-in for Simulated's PhysicsAssemblerBlock, as 002_clientcompat sees Simulated's jar: using it assembles. */
public class PhysicsAssemblerBlock {
    public class_1269 useWithoutItem(class_1937 level, class_1657 player, class_2338 pos, PhysicsAssemblerBlockEntity blockEntity) {
        return Optional.of(blockEntity).filter(be -> be.method_11016().equals(pos))
                .map(be -> be.assemble(level, player, pos)).orElse(class_1269.field_5811);
    }
}
