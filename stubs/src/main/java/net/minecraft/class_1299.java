package net.minecraft;

/** Stand-in for Minecraft's EntityType (intermediary class_1299). */
public record class_1299(String id) {}
