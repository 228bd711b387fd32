package net.minecraft;

/** Stand-in for Minecraft's ClientLoginNetworkHandler (intermediary class_635). */
public class class_635 {
    private final class_2535 field_3707;

    public class_635(class_2535 connection) { this.field_3707 = connection; }
}
