package net.minecraft;

/** Stand-in for Minecraft's ClientCommonNetworkHandler (intermediary class_8673). */
public class class_8673 {
    protected final class_2535 field_45589;

    public class_8673(class_2535 connection) { this.field_45589 = connection; }

    public void method_52787(class_2596<?> packet) { field_45589.method_10743(packet); }
}
