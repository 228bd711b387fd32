package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey. */
public final class ResourceKey<T> {}
