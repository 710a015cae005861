// Stand-in for Minecraft's input keys: a key is a type and a code.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /**
     * Minecraft's input type enum also has SCANCODE.
     */
    public enum class_307 {
        field_1668,
        MOUSE
    }

    public record class_306(class_307 type, int code) {
        @Override
        public String toString() {
            return type == class_307.MOUSE ? "mouse " + code : String.valueOf(code);
        }
    }
}
