// Stand-in for Minecraft's game options: the key bindings, written to options.txt in the game
// directory.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    private static final String GAMEPLAY = "key.categories.gameplay";

    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.MOUSE, 0, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.MOUSE, 1, GAMEPLAY);
    public final class_304[] field_1839 = KeyBindingHelper.addRegistered(new class_304[]{field_1886, field_1904});

    /** Writes the options. */
    public void method_1640() {
        try {
            // Minecraft writes all options and names each key by its translation key; this stub
            // writes bindings only.
            Files.writeString(Path.of("options.txt"), Arrays.stream(field_1839)
                    .map(keyBinding -> "key_" + keyBinding.method_1431() + ":" + keyBinding.boundKey() + "\n")
                    .collect(Collectors.joining()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
