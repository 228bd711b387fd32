/*
 * Each entity gets its own fresh type object.
 */
package dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/** Stand-in for Aeronautics' PropellerBearingBlockEntity. */
public class PropellerBearingBlockEntity extends class_2586 {
    public PropellerBearingBlockEntity(class_2338 pos, class_2680 state) { super(new class_2591<>(), pos, state); }
}
