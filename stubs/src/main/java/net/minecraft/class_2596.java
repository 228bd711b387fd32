package net.minecraft;

/** Stand-in for Minecraft's Packet (intermediary class_2596). */
public interface class_2596<T> {
    class_9145 method_65080();
}
