package net.minecraft;

/** Stand-in for Minecraft's TrackedDataHandler (intermediary class_2941). */
public final class class_2941<T> {}
