package net.minecraft;

/** Stand-in for Minecraft's EmptyEntityRenderer (intermediary class_6344): renders nothing. */
public class class_6344 {
    public class_6344(Object context) {}
}
