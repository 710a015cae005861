/*
 * Client entry point: it loads the config, registers the open-settings and toggle key bindings,
 * and hooks the end-of-tick and client-stopping events. Each tick first checks once that both
 * bindings are in client.field_1690.field_1839, appending any that are missing. It then handles
 * the settings key, opening TapeMouseScreen only when field_1755 is null, and the toggle key,
 * before letting the shared controller run its own tick. On shutdown the controller is switched
 * off and the config is saved.
 */
package eu.vallalor.tapemouse;

import eu.vallalor.tapemouse.config.TapeMouseConfig;
import eu.vallalor.tapemouse.gui.TapeMouseScreen;
import eu.vallalor.tapemouse.mixin.GameOptionsAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class TapeMouseClient implements ClientModInitializer {
    private static final String OPEN_SETTINGS_KEY_ID = "key.tapemouse.open_settings";
    private static final String TOGGLE_KEY_ID = "key.tapemouse.toggle";
    private static final String KEY_CATEGORY = "key.category.tapemouse.general";
    /**
     * The one controller for the session; the settings screen gets the same instance through the
     * constructor call below and through controller().
     */
    private static final TapeMouseController CONTROLLER = new TapeMouseController();

    /**
     * Both key fields may be replaced by the instance found in the options list, so they are only
     * read after ensureKeyBindingsRegistered has run in the same tick.
     */
    private static class_304 openSettingsKey;
    private static class_304 toggleKey;
    /**
     * Becomes true once the options list has been checked, so the scan and any array growth happen
     * at most once per session.
     */
    private static boolean keyBindingsVerified;

    @Override
    public void onInitializeClient() {
        // Loading first makes sure target and interval are read from the file before any tick uses
        // them; load also writes the sanitized values back.
        TapeMouseConfig.load();

        openSettingsKey = registerKeyBinding(new class_304(
                OPEN_SETTINGS_KEY_ID,
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                KEY_CATEGORY
        ));
        toggleKey = registerKeyBinding(new class_304(
                TOGGLE_KEY_ID,
                class_3675.class_307.field_1668,
                // unbound by default
                GLFW.GLFW_KEY_UNKNOWN,
                KEY_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(TapeMouseClient::onEndClientTick);

        // Only the config is persisted; the on/off state is not saved, so every session starts
        // with the controller off.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            CONTROLLER.setActive(client, false);
            TapeMouseConfig.save();
        });
    }

    public static TapeMouseController controller() {
        return CONTROLLER;
    }

    private static void onEndClientTick(class_310 client) {
        ensureKeyBindingsRegistered(client);

        // The loop keeps calling method_1436 until it returns false. While a screen is open, a
        // true result does nothing.
        while (openSettingsKey.method_1436()) {
            if (client.field_1755 == null) {
                // The screen is opened with a null parent.
                client.method_1507(new TapeMouseScreen(null, CONTROLLER));
            }
        }

        while (toggleKey.method_1436()) {
            if (client.field_1755 != null) {
                // continue rather than break keeps calling method_1436, so the loop still ends
                // only when it returns false.
                continue;
            }

            boolean requestedState = !CONTROLLER.isActive();
            boolean accepted = CONTROLLER.setActive(client, requestedState);
            // An enable that setActive refuses returns false and is announced as disabled,
            // matching the controller, which stays off.
            announceState(client, requestedState && accepted);
        }

        // Runs after the toggle handling, so a toggle in this tick has already reset elapsedTicks
        // to 0 before counting resumes.
        CONTROLLER.tick(client);
    }

    /**
     * Returns the registered binding, or, on IllegalStateException, the unregistered candidate,
     * which ensureKeyBindingsRegistered later appends to the options array.
     */
    private static class_304 registerKeyBinding(class_304 candidate) {
        try {
            return KeyBindingHelper.registerKeyBinding(candidate);
        } catch (IllegalStateException exception) {
            // Registration fails once GameOptions exists; the binding is added to the
            // options later by ensureKeyBindingsRegistered.
            TapeMouse.LOGGER.warn("GameOptions already existed; deferring key binding registration");
            return candidate;
        }
    }

    /**
     * Finds both bindings in field_1839 by comparing method_1431 with their ids. Found instances
     * replace the held fields, and missing ones are appended. Example: a 60-entry array holding
     * neither becomes a 62-entry copy, with the open-settings binding at index 60 and toggle at
     * index 61.
     */
    private static void ensureKeyBindingsRegistered(class_310 client) {
        if (keyBindingsVerified || client.field_1690 == null) {
            return;
        }

        boolean foundOpenSettings = false;
        boolean foundToggle = false;
        for (class_304 keyBinding : client.field_1690.field_1839) {
            if (OPEN_SETTINGS_KEY_ID.equals(keyBinding.method_1431())) {
                openSettingsKey = keyBinding;
                foundOpenSettings = true;
            } else if (TOGGLE_KEY_ID.equals(keyBinding.method_1431())) {
                toggleKey = keyBinding;
                foundToggle = true;
            }
        }

        List<class_304> missing = new ArrayList<>(2);
        if (!foundOpenSettings) {
            missing.add(openSettingsKey);
        }
        if (!foundToggle) {
            missing.add(toggleKey);
        }

        if (!missing.isEmpty()) {
            // Arrays.copyOf keeps every existing entry and leaves the added slots null until the
            // loop below fills them.
            class_304[] extended = Arrays.copyOf(
                    client.field_1690.field_1839,
                    client.field_1690.field_1839.length + missing.size()
            );
            for (int index = 0; index < missing.size(); index++) {
                extended[client.field_1690.field_1839.length + index] = missing.get(index);
            }
            ((GameOptionsAccessor) client.field_1690).tapemouse$setAllKeys(extended);
            // class_304.method_1426 and field_1690.method_1640 run only after the enlarged array
            // is in place, so both see the appended bindings.
            class_304.method_1426();
            client.field_1690.method_1640();
            TapeMouse.LOGGER.warn("Restored {} missing TapeMouse key binding(s)", missing.size());
        }

        // This is set even when nothing was missing, so the scan never repeats. While field_1690
        // is null it is not reached, and the check is retried on later ticks.
        keyBindingsVerified = true;
    }

    /**
     * Returns silently when field_1724 or field_1705 is null. Otherwise it posts a colored literal
     * prefix followed by the translated enabled or disabled text.
     */
    private static void announceState(class_310 client, boolean active) {
        if (client.field_1724 == null || client.field_1705 == null) {
            return;
        }

        class_2561 prefix = class_2561.method_43470("[TapeMouse] ").method_27692(class_124.field_1075);
        class_2561 message = active
                ? class_2561.method_43471("message.tapemouse.enabled").method_27692(class_124.field_1060)
                : class_2561.method_43471("message.tapemouse.disabled").method_27692(class_124.field_1061);
        client.field_1705.method_1743().method_1812(prefix.method_27661().method_10852(message));
    }
}
