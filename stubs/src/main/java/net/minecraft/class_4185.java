// Stand-in for Minecraft's button: bounds, a label, active or not, and what a press does.
package net.minecraft;

public final class class_4185 {
    private final PressAction onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;
    public boolean field_22763 = true;

    private class_4185(Builder builder) {
        this.onPress = builder.onPress;
        this.message = builder.message;
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    void render(class_332 context) {
        context.out.printf("button %d %d %d %d %s %s%n", x, y, width, height,
                field_22763 ? "active" : "inactive", message.getString());
    }

    /** A left click inside an active button presses it. */
    boolean mouseClicked(double mouseX, double mouseY) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (inside && field_22763) {
            onPress.onPress(this);
        }
        // In Minecraft an inactive button leaves the click and returns false; this stub returns
        // true for any click inside, so the screen looks no further, and plays no sound.
        return inside;
    }

    @FunctionalInterface
    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
