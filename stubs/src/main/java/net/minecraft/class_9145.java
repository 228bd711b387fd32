package net.minecraft;

/** Stand-in for Minecraft's PacketType (intermediary class_9145). */
public record class_9145(class_2960 comp_2231) {}
