/*
 * Six directions, each an axis plus a sign; an offset gives that sign on the matching axis, else
 * zero.
 */
package net.minecraft;

/** Stand-in for Minecraft's Direction (intermediary class_2350), with its Axis and AxisDirection. */
public enum class_2350 {
    field_11033(class_2351.field_11052, class_2352.field_11056), field_11036(class_2351.field_11052, class_2352.field_11060),
    field_11043(class_2351.field_11051, class_2352.field_11056), field_11035(class_2351.field_11051, class_2352.field_11060),
    field_11039(class_2351.field_11048, class_2352.field_11056), field_11034(class_2351.field_11048, class_2352.field_11060);

    private final class_2351 axis;
    private final class_2352 direction;

    class_2350(class_2351 axis, class_2352 direction) {
        this.axis = axis;
        this.direction = direction;
    }

    public static class_2350 method_10156(class_2352 direction, class_2351 axis) {
        for (class_2350 value : values()) if (value.axis == axis && value.direction == direction) return value;
        throw new IllegalArgumentException(axis + " " + direction);
    }

    /**
     * For example, field_11034 gives +1 here and field_11039 gives -1.
     */
    public int method_10148() { return axis == class_2351.field_11048 ? direction.offset : 0; }

    public int method_10164() { return axis == class_2351.field_11052 ? direction.offset : 0; }

    public int method_10165() { return axis == class_2351.field_11051 ? direction.offset : 0; }

    public enum class_2351 {
        field_11048("x"), field_11052("y"), field_11051("z");

        private final String name;

        class_2351(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }

    public enum class_2352 {
        field_11060(1), field_11056(-1);

        private final int offset;

        class_2352(int offset) { this.offset = offset; }
    }
}
