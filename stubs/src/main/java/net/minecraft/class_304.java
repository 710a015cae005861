// Stand-in for Minecraft's key binding: a bound key, a count of presses not yet handled, and the
// lookup from each key to the binding bound to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();

    private final String translationKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = new class_3675.class_306(type, code);
        // Minecraft's constructor also enters the binding in its key lookup at once; here a new
        // binding takes presses only after method_1426 rebuilds that lookup.
        ALL.add(this);
    }

    /** Takes one press that has not been handled yet. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String method_1431() {
        return translationKey;
    }

    public String category() {
        return category;
    }

    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    public void setBoundKey(class_3675.class_306 boundKey) {
        this.boundKey = boundKey;
    }

    /** Adds a press to the binding bound to this key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 keyBinding = BY_KEY.get(key);
        if (keyBinding != null) {
            keyBinding.timesPressed++;
        }
    }

    /** Rebuilds the lookup from each key to its binding. */
    public static void method_1426() {
        BY_KEY.clear();
        ALL.forEach(keyBinding -> BY_KEY.put(keyBinding.boundKey, keyBinding));
    }
}
