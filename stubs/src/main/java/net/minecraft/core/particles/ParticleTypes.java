package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes. */
public final class ParticleTypes {
    public static final String BLOCK = "minecraft:block";
}
