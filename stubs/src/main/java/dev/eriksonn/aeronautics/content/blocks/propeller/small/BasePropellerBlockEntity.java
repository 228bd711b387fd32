/*
 * Each entity gets a fresh type object.
 */
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Aeronautics' BasePropellerBlockEntity. */
public class BasePropellerBlockEntity extends class_2586 {
    public BasePropellerBlockEntity(class_2338 pos, class_2680 state) { super(new class_2591<>(), pos, state); }
}
