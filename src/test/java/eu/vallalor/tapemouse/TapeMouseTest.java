/*
 * Runs the TapeMouse mod end to end: each Game starts net.minecraft.client.main.Main in a class
 * loader of its own, sends it text commands (press, tick, click, render, join, leave, quit) and
 * returns what it printed. removeConfig deletes config/tapemouse.json before each test, so the
 * first start in a test writes the defaults, and later games in the same test share that file.
 */
package eu.vallalor.tapemouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod through the stand-in game, in the game directory target/game. */
class TapeMouseTest {
    /**
     * Relative to the working directory, the same folder FabricLoader.getConfigDir gives the game.
     */
    private static final Path CONFIG = Path.of("config", "tapemouse.json");
    // Buttons of the settings screen at the stand-in's window size.
    private static final String ON_OFF = "click 50 80";
    private static final String TARGET = "click 50 110";
    private static final String MINUS = "click 50 140";
    /**
     * The point 100,140 falls inside the interval button drawn at x 75 to 350, y 133 to 152; MINUS
     * and PLUS click just left and right of it.
     */
    private static final String INTERVAL = "click 100 140";
    private static final String PLUS = "click 360 140";
    private static final String RESET = "click 50 170";
    private static final String DONE = "click 300 170";

    /** One start of the game, with classes of its own, as a new process would have. */
    private static final class Game {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final Object main;

        Game() throws Exception {
            URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                    .map(entry -> {
                        try {
                            return new File(entry).toURI().toURL();
                        } catch (IOException exception) {
                            throw new IllegalStateException(exception);
                        }
                    })
                    .toArray(URL[]::new);
            // The platform loader as parent keeps the application loader out, so every classpath
            // class is loaded anew and static state, such as KeyBindingHelper's list and the event
            // listener lists, is never shared with the test or an earlier game.
            Class<?> mainClass = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())
                    .loadClass("net.minecraft.client.main.Main");
            // Reflection is needed because this Main comes from the game's own loader, not the
            // test's.
            main = mainClass.getMethod("start", PrintStream.class)
                    .invoke(null, new PrintStream(out, true, StandardCharsets.UTF_8));
        }

        String run(String... commands) throws Exception {
            out.reset();
            for (String command : commands) {
                // The boolean from command is ignored, so commands after quit still run, which the
                // stopping test relies on.
                main.getClass().getMethod("command", String.class).invoke(main, command);
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static void assertShows(String output, String... lines) {
        // Order and extra lines don't matter; each expected line must equal a whole printed line.
        List<String> shown = output.lines().toList();
        for (String line : lines) {
            assertTrue(shown.contains(line), () -> line + " not in:\n" + output);
        }
    }

    private static void assertConfig(String target, int intervalTicks) throws IOException {
        // Comparing parsed trees ignores key order and spacing but still fails on any extra key.
        assertEquals(JsonParser.parseString("{\"target\":\"" + target + "\",\"intervalTicks\":" + intervalTicks + "}"),
                JsonParser.parseString(Files.readString(CONFIG)));
    }

    @BeforeEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void startRegistersBothKeyBindingsAndWritesTheDefaults() throws Exception {
        // Default keys: 344 for settings, -1 (unbound) for the toggle; start alone must already
        // write the default config.
        assertShows(new Game().run("keys"), "TapeMouse | Open settings | 344", "TapeMouse | Toggle auto-click | -1");
        assertConfig("left", 20);
        assertEquals("tapemouse:x", TapeMouse.id("x").toString());
    }

    @Test
    void settingsKeyOpensTheScreenOnlyWhenNoneIsOpen() throws Exception {
        Game game = new Game();
        assertEquals("screen TapeMouse\n", game.run("press 344", "tick"));
        // Main intercepts only Escape, so this press still reaches the binding; the empty output
        // expects it to be ignored while a screen is open.
        assertEquals("", game.run("press 344", "tick"));
    }

    @Test
    void toggleKeySwitchesAutoClickInAWorldOnly() throws Exception {
        Game game = new Game();
        assertEquals("", game.run("bind key.tapemouse.toggle 71", "press 71", "tick 40"));
        assertEquals("[chat] [TapeMouse] Auto-click on\n", game.run("join", "press 71", "tick"));
        assertEquals("[chat] [TapeMouse] Auto-click off\n", game.run("press 71", "tick 40"));
    }

    @Test
    void autoClickPressesOnceAnIntervalWhileThePlayerIsPlaying() throws Exception {
        Game game = new Game();
        game.run("bind key.tapemouse.toggle 71", "join", "press 71", "tick");
        // Switched on in tick 1, the default 20-tick interval shows attacks at ticks 21 and 41.
        assertEquals("attack 21\nattack 41\n", game.run("tick 40"));
        assertEquals("screen TapeMouse\nscreen none\nattack 122\n",
                game.run("focus off", "tick 30", "focus on", "press 344", "tick 30", "press 256", "tick 21"));
        assertEquals("screen TapeMouse\nscreen none\nuse 144\n",
                game.run("press 344", "tick", TARGET, "press 256", "tick 21"));
        assertEquals("", game.run("leave", "tick", "join", "tick 40"));
    }

    @Test
    void settingsScreenButtons() throws Exception {
        Game game = new Game();
        assertShows(game.run("press 344", "tick", ON_OFF, "render"),
                "text 213 61 Join a world to switch auto-click on",
                "button 43 77 340 20 inactive Auto-click: OFF",
                "button 215 167 168 20 active Done");
        String playing = game.run("join", "tick", TARGET, ON_OFF, "leave", TARGET, "render");
        // With a world joined and a screen open the client prints paused only if the screen
        // pauses, so this expects the settings screen not to.
        assertFalse(playing.contains("paused"));
        assertShows(playing, "button 43 77 340 20 active Auto-click: ON", "button 43 105 340 20 active Button: Left (attack)");
        assertShows(game.run(INTERVAL, INTERVAL, INTERVAL, PLUS, "render"),
                "button 75 133 276 20 active Every 100 ticks (5.00s / 0.2 CPS)");
        assertShows(game.run(INTERVAL, MINUS, PLUS, PLUS, PLUS, PLUS, PLUS, PLUS, INTERVAL, MINUS, "render"),
                "button 75 133 276 20 active Every 9 ticks (0.45s / 2.2 CPS)");
        game.run(TARGET, RESET);
        assertConfig("left", 20);
        assertEquals("screen none\n", game.run(DONE));
    }

    @Test
    void configIsKeptBetweenStartsAndSanitised() throws Exception {
        new Game().run("press 344", "tick", TARGET, PLUS);
        // The first game never quits, so its changes must already be saved when made.
        assertShows(new Game().run("press 344", "tick", "render"),
                "button 43 105 340 20 active Button: Right (use)",
                "button 75 133 276 20 active Every 21 ticks (1.05s / 1.0 CPS)");
        Files.writeString(CONFIG, "{\"target\":\"middle\",\"intervalTicks\":500}");
        new Game();
        // The unknown target comes back as left and 500 ticks as 100.
        assertConfig("left", 100);
        Files.writeString(CONFIG, "not json");
        new Game();
        assertConfig("left", 20);
    }

    @Test
    void stoppingSwitchesAutoClickOffAndSaves() throws Exception {
        Game game = new Game();
        game.run("bind key.tapemouse.toggle 71", "join", "press 71", "tick");
        Files.delete(CONFIG);
        // Quitting must switch auto-click off, so the 40 ticks after it attack nothing, and write
        // again the file deleted just before.
        assertEquals("", game.run("quit", "tick 40"));
        assertConfig("left", 20);
    }
}
