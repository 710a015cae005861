/*
 * Common entry point: it logs once at startup, and id passes MOD_ID together with the given path
 * to class_2960.method_60655, so every caller shares one namespace string.
 */
package eu.vallalor.tapemouse;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TapeMouse implements ModInitializer {
    public static final String MOD_ID = "tapemouse";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("TapeMouse initialized");
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
