// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): en_us, from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.Resource;
import io.github.classgraph.ScanResult;

public final class Language {
    private static Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Unlike Minecraft's default language, which reads only minecraft's en_us file, this merges
     * each namespace's en_us file; where two share a key, the one read later wins.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> entries = new HashMap<>();
            try (ScanResult scan = new ClassGraph().acceptPaths("assets").scan()) {
                for (Resource resource : scan.getResourcesMatchingWildcard("assets/*/lang/en_us.json")) {
                    try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                        entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {
                        }.getType()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read the lang files", e);
            }
            instance = new Language(entries);
        }
        return instance;
    }

    /** The text for the key, or the key itself where no lang file has it. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
