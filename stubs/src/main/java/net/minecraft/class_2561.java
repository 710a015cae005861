// Stand-in for Minecraft's text: literal or translatable, with appended parts. Its string resolves
// translation keys from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public class_2561 method_27692(class_124 formatting) {
        // Minecraft sets the formatting in the text's style; this stub ignores it.
        return this;
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(literal, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(key == null ? literal : translate());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    private String translate() {
        String pattern = LANGUAGE.get(key);
        if (pattern == null) {
            return key;
        }
        // Minecraft fills %s placeholders with its own parser; this stub hands the pattern to
        // String.format.
        return String.format(pattern, Arrays.stream(args)
                .map(arg -> arg instanceof class_2561 text ? text.getString() : arg)
                .toArray());
    }

    /** Reads the English texts of each namespace, as the game does when it loads its resources. */
    public static void loadLanguage(List<String> namespaces) {
        ClassLoader classLoader = class_2561.class.getClassLoader();
        try {
            for (String namespace : namespaces) {
                String path = "assets/" + namespace + "/lang/en_us.json";
                for (URL url : Collections.list(classLoader.getResources(path))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        LANGUAGE.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
