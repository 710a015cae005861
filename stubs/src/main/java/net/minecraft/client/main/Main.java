// Stand-in for the game's start: the loader's entrypoints, then the client, whose keyboard and
// mouse are commands read from standard input, one a line (see the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

public final class Main {
    private static final int ESCAPE = 256;

    private final class_310 client;
    private final PrintStream out;

    private Main(class_310 client, PrintStream out) {
        this.client = client;
        this.out = out;
    }

    /**
     * Minecraft's Main parses launch options and opens a window; this stub ignores args and reads
     * one command per line from standard input, quitting at its end.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Main game = start(System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = input.readLine();
        } while (game.command(line == null ? "quit" : line));
    }

    public static Main start(PrintStream out) throws IOException, ReflectiveOperationException {
        FabricLoader.getInstance().start();
        return new Main(new class_310(out), out);
    }

    /** Carries out one command; false once the client has stopped. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    client.field_1724 = new Object();
                    client.field_1687 = new Object();
                }
                case "leave" -> {
                    client.field_1724 = null;
                    client.field_1687 = null;
                }
                case "press" -> press(Integer.parseInt(words[1]));
                case "bind" -> bind(words[1], Integer.parseInt(words[2]));
                case "keys" -> Arrays.stream(client.field_1690.field_1839).forEach(keyBinding -> out.println(
                        class_2561.method_43471(keyBinding.category()).getString() + " | "
                        + class_2561.method_43471(keyBinding.method_1431()).getString() + " | "
                        + keyBinding.boundKey()));
                case "tick" -> {
                    for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
                        client.tick();
                    }
                }
                case "focus" -> client.focused = words[1].equals("on");
                case "render" -> {
                    if (client.field_1755 == null) {
                        out.println("no screen");
                    } else {
                        client.field_1755.method_25394(new class_332(out), 0, 0, 0);
                    }
                }
                case "click" -> {
                    if (client.field_1755 != null) {
                        client.field_1755.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    }
                }
                case "quit" -> {
                    client.stop();
                    return false;
                }
                case "" -> {
                }
                default -> out.println("unknown command: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
            out.println("missing or wrong number in \"" + line + "\"");
        }
        return true;
    }

    private void press(int code) {
        // Minecraft closes a screen on Escape only if its shouldCloseOnEsc allows, and opens the
        // game menu on Escape in a world with no screen; this stub closes any screen and otherwise
        // passes Escape to the key bindings.
        if (code == ESCAPE && client.field_1755 != null) {
            client.field_1755.method_25419();
        } else {
            class_304.method_1420(new class_3675.class_306(class_3675.class_307.field_1668, code));
        }
    }

    /** Binds a key binding to a key, as the Controls screen does. */
    private void bind(String translationKey, int code) {
        for (class_304 keyBinding : client.field_1690.field_1839) {
            if (keyBinding.method_1431().equals(translationKey)) {
                keyBinding.setBoundKey(new class_3675.class_306(class_3675.class_307.field_1668, code));
                class_304.method_1426();
                client.field_1690.method_1640();
                return;
            }
        }
        out.println("no key binding " + translationKey);
    }
}
