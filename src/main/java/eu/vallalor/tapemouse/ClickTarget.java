/*
 * Holds the two actions the controller can press, each with the id stored in the config and a
 * translation key. fromId turns a saved string back into a constant and never returns null,
 * falling back to LEFT.
 */
package eu.vallalor.tapemouse;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ClickTarget {
    LEFT("left", "screen.tapemouse.target.left"),
    RIGHT("right", "screen.tapemouse.target.right");

    private final String id;
    private final String translationKey;

    ClickTarget(String id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        return translationKey;
    }

    public ClickTarget next() {
        return this == LEFT ? RIGHT : LEFT;
    }

    /**
     * Matching ignores surrounding spaces and case, so " Right " gives RIGHT. Null, empty or
     * unknown ids all give LEFT.
     */
    public static ClickTarget fromId(String id) {
        if (id == null) {
            return LEFT;
        }

        String normalized = id.trim().toLowerCase(Locale.ROOT);
        for (ClickTarget target : values()) {
            if (target.id.equals(normalized)) {
                return target;
            }
        }

        return LEFT;
    }
}
