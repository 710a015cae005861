// Stand-in for Fabric API's key binding helper: keeps registered bindings for the game options,
// which take them when they are created.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();
    private static boolean optionsCreated;

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (optionsCreated) {
            throw new IllegalStateException("GameOptions has already been created");
        }
        // Fabric API throws for a binding registered twice or two sharing a translation key; this
        // stub adds duplicates.
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.boundKey();
    }

    /** Called once by the game options: their own bindings followed by the registered ones. */
    public static class_304[] addRegistered(class_304[] vanillaBindings) {
        optionsCreated = true;
        return Stream.concat(Arrays.stream(vanillaBindings), REGISTERED.stream()).toArray(class_304[]::new);
    }
}
