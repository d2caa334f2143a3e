// Stand-in for NeoForge 21.1 (see shared/HOST.md): the physical side.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
