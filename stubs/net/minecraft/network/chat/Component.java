// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a text, literal or translated through the lang files.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
