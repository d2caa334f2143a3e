// Stand-in for NeoForge 21.1 (see shared/HOST.md): a config registered by a mod, kept in <gameDir>/config.
package net.neoforged.fml.config;

import java.util.Locale;

public record ModConfig(Type type, IConfigSpec spec, String modId, String fileName) {
    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this(type, spec, modId, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }
}
