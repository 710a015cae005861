// Stand-in for Minecraft's screen: a title, buttons that it draws and that take left clicks, and
// closing to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    // The stand-in draws text without a font.
    protected Object field_22793;

    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when it shows the screen at this size. */
    public void init(class_310 client, int width, int height) {
        // Minecraft also sets the text renderer here; in this stub field_22793 stays null.
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        buttons.forEach(button -> button.render(context));
    }

    public void mouseClicked(double mouseX, double mouseY) {
        for (class_4185 button : buttons) {
            if (button.mouseClicked(mouseX, mouseY)) {
                return;
            }
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }
}
