// Stand-in for Minecraft's draw context: each fill, text and button is printed as a line.
package net.minecraft;

import java.io.PrintStream;

public final class class_332 {
    final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d %d %d %d %08X%n", x1, y1, x2, y2, color);
    }

    /** Text centred on centerX; the stand-in draws it without a font. */
    public void method_27534(Object textRenderer, class_2561 text, int centerX, int y, int color) {
        // Minecraft starts the text half its width left of centerX.
        out.printf("text %d %d %s%n", centerX, y, text.getString());
    }
}
