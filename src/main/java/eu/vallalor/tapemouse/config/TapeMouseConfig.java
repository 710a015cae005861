/*
 * Keeps the target and interval in one static Data object, persisted as pretty-printed JSON named
 * from MOD_ID in the loader's config directory. load reads and sanitizes the file, then always
 * rewrites it. Each setter normalizes its input, returns early when nothing changes, and otherwise
 * saves at once. save writes a .tmp sibling and moves it over the real file, so a failed write
 * leaves the previous file in place. Every public method synchronizes on the class, so callers on
 * different threads see one consistent Data.
 */
package eu.vallalor.tapemouse.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.vallalor.tapemouse.ClickTarget;
import eu.vallalor.tapemouse.TapeMouse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class TapeMouseConfig {
    /**
     * These bounds are applied by clampInterval on load, on every read and on every set.
     */
    public static final int MIN_INTERVAL_TICKS = 1;
    public static final int MAX_INTERVAL_TICKS = 100;
    public static final int DEFAULT_INTERVAL_TICKS = 20;

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve(TapeMouse.MOD_ID + ".json");

    /**
     * Never null: it starts as defaults and is replaced only by a sanitized load result, by
     * defaults after a read error, or by reset.
     */
    private static Data data = Data.defaults();

    private TapeMouseConfig() {
    }

    /**
     * A missing file keeps the current data and creates the file through save. A null Gson result,
     * as for an empty file, keeps the current data too. Keys absent from the JSON stay at Java
     * defaults before sanitizing, so {"target":"right"} yields RIGHT with interval 1, not 20.
     */
    public static synchronized void load() {
        if (Files.isRegularFile(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
                Data loaded = GSON.fromJson(json, Data.class);
                if (loaded != null) {
                    data = sanitize(loaded);
                }
            } catch (Exception exception) {
                TapeMouse.LOGGER.warn("Could not read {}; using defaults", CONFIG_PATH, exception);
                data = Data.defaults();
            }
        }

        save();
    }

    public static synchronized void save() {
        // For tapemouse.json this is tapemouse.json.tmp in the same directory, so the move stays
        // on one file system.
        Path temporaryPath = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".tmp");

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(
                    temporaryPath,
                    GSON.toJson(data),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );
            moveIntoPlace(temporaryPath);
        } catch (IOException exception) {
            TapeMouse.LOGGER.warn("Could not save {}", CONFIG_PATH, exception);
            try {
                Files.deleteIfExists(temporaryPath);
            } catch (IOException ignored) {
                // Leaving a stale temporary file is harmless.
            }
        }
    }

    public static synchronized ClickTarget target() {
        return ClickTarget.fromId(data.target);
    }

    public static synchronized void setTarget(ClickTarget target) {
        // A null target is stored as LEFT, and an id equal to the stored one skips the write.
        ClickTarget safeTarget = target == null ? ClickTarget.LEFT : target;
        if (safeTarget.id().equals(data.target)) {
            return;
        }

        data.target = safeTarget.id();
        save();
    }

    public static synchronized int intervalTicks() {
        return clampInterval(data.intervalTicks);
    }

    public static synchronized void setIntervalTicks(int intervalTicks) {
        // Example: 250 is clamped to 100, and if 100 is already stored nothing is saved.
        int clamped = clampInterval(intervalTicks);
        if (clamped == data.intervalTicks) {
            return;
        }

        data.intervalTicks = clamped;
        save();
    }

    public static synchronized void reset() {
        data = Data.defaults();
        save();
    }

    /**
     * Changes the loaded object in place and returns it, turning an unknown or null target into
     * "left" and clamping the interval.
     */
    private static Data sanitize(Data loaded) {
        loaded.target = ClickTarget.fromId(loaded.target).id();
        loaded.intervalTicks = clampInterval(loaded.intervalTicks);
        return loaded;
    }

    private static int clampInterval(int value) {
        return Math.max(MIN_INTERVAL_TICKS, Math.min(MAX_INTERVAL_TICKS, value));
    }

    /**
     * Prefers an atomic replace and falls back to a plain replacing move when the file system
     * rejects atomic moves. Any other IOException reaches save's handler.
     */
    private static void moveIntoPlace(Path temporaryPath) throws IOException {
        try {
            Files.move(
                    temporaryPath,
                    CONFIG_PATH,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING
            );
        } catch (AtomicMoveNotSupportedException exception) {
            Files.move(temporaryPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The field names are the JSON keys Gson reads and writes: target and intervalTicks.
     */
    @Environment(EnvType.CLIENT)
    private static final class Data {
        private String target;
        private int intervalTicks;

        private static Data defaults() {
            Data defaults = new Data();
            defaults.target = ClickTarget.LEFT.id();
            defaults.intervalTicks = DEFAULT_INTERVAL_TICKS;
            return defaults;
        }
    }
}
