// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the start. Loads the mods, starts the integrated game, prints a boot summary.
package net.minecraft.client.main;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        boot(gameDir);
        Minecraft.getInstance().startIntegratedServer();
        out.print(bootSummary());
    }

    /** Loads the mods from the class path, once per JVM; configs live under gameDir/config. */
    public static void boot(Path gameDir) {
        ModLoader.load(gameDir);
    }

    public static String bootSummary() {
        StringBuilder out = new StringBuilder("== boot summary ==\n");
        for (ModContainer mod : ModLoader.getMods()) {
            out.append("mod: ").append(mod.getModId()).append('\n');
            for (ModConfig config : mod.getConfigs()) {
                out.append("config ").append(config.type().name().toLowerCase(Locale.ROOT)).append(": ")
                        .append(ModLoader.configFile(config)).append('\n');
            }
        }
        ModLoader.getRegistries().forEach((key, registry) -> out.append("registry ").append(key.location())
                .append(" (").append(registry.keySet().size()).append("): ").append(join(registry.keySet())).append('\n'));
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            out.append("creative tab ").append(id).append(" \"").append(tab.getDisplayName().getString()).append("\": ")
                    .append(tab.getDisplayItems().stream().map(ItemStack::toString).collect(Collectors.joining(", "))).append('\n');
        }
        out.append("payloads to server: ").append(join(PayloadRegistrar.TO_SERVER.keySet())).append('\n');
        out.append("payloads to client: ").append(join(PayloadRegistrar.TO_CLIENT.keySet())).append('\n');
        Minecraft mc = Minecraft.getInstance();
        out.append("key mappings (").append(mc.options.keyMappings.length).append("):\n");
        for (KeyMapping mapping : mc.options.keyMappings) {
            out.append("  ").append(mapping.getName()).append(" = ").append(keyLabel(mapping))
                    .append(" [").append(mapping.getCategory()).append("]\n");
        }
        out.append("entity renderers:\n");
        EntityRenderers.providers().forEach((type, provider) -> out.append("  ").append(type).append(" -> ")
                .append(provider.create(new EntityRendererProvider.Context()).getClass().getName()).append('\n'));
        out.append("gui layers: ").append(join(mc.guiLayers.ids())).append('\n');
        out.append("player ").append(mc.player.getScoreboardName()).append(" inventory: ").append(inventory(mc.player.getInventory())).append('\n');
        return out.toString();
    }

    static String keyLabel(KeyMapping mapping) {
        String name = mapping.getKey().getName();
        return name.startsWith("key.mouse.") ? "MOUSE " + name.substring(10).toUpperCase(Locale.ROOT)
                : name.substring("key.keyboard.".length()).replace('.', ' ').toUpperCase(Locale.ROOT);
    }

    static String inventory(Inventory inventory) {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < inventory.items.size(); i++) {
            if (!inventory.items.get(i).isEmpty()) {
                slots.add("slot " + i + " = " + inventory.items.get(i));
            }
        }
        if (!inventory.offhand.get(0).isEmpty()) {
            slots.add("offhand = " + inventory.offhand.get(0));
        }
        return slots.isEmpty() ? "empty" : String.join(", ", slots);
    }

    private static String join(Iterable<?> values) {
        List<String> parts = new ArrayList<>();
        values.forEach(value -> parts.add(value.toString()));
        return String.join(", ", parts);
    }
}
