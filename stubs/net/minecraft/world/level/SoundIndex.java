// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the sound events named by the sounds.json files on the class path.
package net.minecraft.world.level;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SoundIndex {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundIndex.class);
    private static final Map<String, Set<String>> EVENTS_BY_NAMESPACE = new HashMap<>();
    private static final Set<ResourceLocation> WARNED = new HashSet<>();

    private SoundIndex() {
    }

    /** Warns once for an event id that no assets/<namespace>/sounds.json names, as the sound manager does. */
    static synchronized void warnIfUnknown(ResourceLocation id) {
        // Checked on whichever side plays the sound; in the game only the client's sound engine
        // warns, and resource packs can add events.
        Set<String> events = EVENTS_BY_NAMESPACE.computeIfAbsent(id.getNamespace(), SoundIndex::read);
        if (!events.contains(id.getPath()) && WARNED.add(id)) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
        }
    }

    private static Set<String> read(String namespace) {
        Set<String> events = new HashSet<>();
        try {
            for (URL url : Collections.list(SoundIndex.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    events.addAll(JsonParser.parseReader(reader).getAsJsonObject().keySet());
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Cannot read the sounds.json files of {}", namespace, e);
        }
        return events;
    }
}
