/*
 * assemble only counts calls and always returns field_5812; its arguments are ignored.
 */
package dev.simulated_team.simulated.content.blocks.physics_assembler;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Simulated's PhysicsAssemblerBlockEntity, as 002_clientcompat sees Simulated's jar: counts its assemblies. */
public class PhysicsAssemblerBlockEntity extends class_2586 {
    public int assemblies;

    public PhysicsAssemblerBlockEntity(class_2338 pos, class_2680 state) { super(new class_2591<>(), pos, state); }

    public class_1269 assemble(class_1937 level, class_1657 player, class_2338 pos) {
        assemblies++;
        return class_1269.field_5812;
    }
}
