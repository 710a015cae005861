// Stand-in for Minecraft's client: screen, options, player, world and HUD, the client tick and the
// stop. What a player would see of it is printed to its output.
package net.minecraft;

import java.io.PrintStream;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class class_310 {
    private static final int SCALED_WIDTH = 427;
    private static final int SCALED_HEIGHT = 240;

    public final class_315 field_1690;
    public final Hud field_1705 = new Hud();
    public class_437 field_1755;
    // The stand-in has no player or world of its own: these are set while a player is in a world.
    public Object field_1724;
    public Object field_1687;
    public boolean focused = true;

    private final PrintStream out;
    private int ticks;

    public class_310(PrintStream out) {
        this.out = out;
        class_2561.loadLanguage(Stream.concat(Stream.of("minecraft"), FabricLoader.getInstance().modIds().stream())
                .toList());
        field_1690 = new class_315();
        class_304.method_1426();
    }

    /** Shows a screen, or none: the screen it replaces is removed first. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        // Minecraft puts its title screen in place of none when no world is loaded; this stub
        // leaves no screen.
        field_1755 = screen;
        out.println("screen " + (screen == null ? "none" : screen.field_22785.getString()));
        if (screen != null) {
            screen.init(this, SCALED_WIDTH, SCALED_HEIGHT);
        }
    }

    public boolean method_1569() {
        return focused;
    }

    /** One tick: with no screen open the player attacks or uses once a press, then END_CLIENT_TICK. */
    public void tick() {
        ticks++;
        if (field_1755 == null) {
            while (field_1690.field_1886.method_1436()) {
                out.println("attack " + ticks);
            }
            while (field_1690.field_1904.method_1436()) {
                out.println("use " + ticks);
            }
        } else if (field_1687 != null && field_1755.method_25421()) {
            out.println("paused " + ticks);
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(this));
    }

    public final class Hud {
        private final Chat chat = new Chat();

        public Chat method_1743() {
            return chat;
        }
    }

    public final class Chat {
        public void method_1812(class_2561 message) {
            out.println("[chat] " + message.getString());
        }
    }
}
