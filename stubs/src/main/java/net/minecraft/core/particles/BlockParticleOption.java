package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockParticleOption. */
public record BlockParticleOption(String type, BlockState state) {}
