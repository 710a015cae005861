// Stand-in for Fabric Loader: the config folder of the game directory, and the start that reads
// each fabric.mod.json on the classpath and runs its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<String> modIds = new ArrayList<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public List<String> modIds() {
        return modIds;
    }

    /** Creates the classes named under the entrypoints "main", then "client", and initialises them. */
    public void start() throws IOException, ReflectiveOperationException {
        ClassLoader classLoader = FabricLoader.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                modIds.add(mod.get("id").getAsString());
                mods.add(mod);
            }
        }

        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                JsonArray classNames = mod.getAsJsonObject("entrypoints").getAsJsonArray(kind);
                for (JsonElement className : classNames == null ? new JsonArray() : classNames) {
                    // Fabric Loader also accepts an entrypoint given as an object with a value and
                    // an adapter; this stub takes each entry only as a class name.
                    Object entrypoint = classLoader.loadClass(className.getAsString())
                            .getDeclaredConstructor()
                            .newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) entrypoint).onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        }
    }
}
