package net.minecraft;

/** Stand-in for Minecraft's BlockEntityType (intermediary class_2591). */
public final class class_2591<T> {}
