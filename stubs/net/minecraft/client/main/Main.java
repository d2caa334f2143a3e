// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the start. Loads the mods, starts the integrated game, prints a
// boot summary, then runs the commands read from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unlike the game's Main, which builds the window and runs the render loop, this one runs
 * headless. It loads the mods, starts a world at once and prints a boot summary, then runs one
 * text command per line of standard input. Each command is echoed with "> " before its output, and
 * a bad argument prints an error and skips only that line. All commands act on the Minecraft
 * singleton, its server player and its server level, so boot and startIntegratedServer must come
 * first.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Path gameDir = Path.of(".");
        // Only --gameDir is read: the last one given wins, and one at the end with no value is
        // ignored. The game's Main parses many more options, such as the username and window size.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        boot(gameDir);
        // Opens a singleplayer world straight away, whereas the game shows the title screen unless
        // a quick-play option is given.
        Minecraft.getInstance().startIntegratedServer();
        out.print(bootSummary());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The run ends when standard input ends, not when a window is closed as in the game.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            out.println("> " + line);
            out.print(execute(line));
        }
    }

    /** Runs one command line and returns what it prints; a malformed line is reported and skipped. */
    public static String execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            return switch (words[0]) {
                case "", "#" -> "";
                case "key" -> key(words);
                case "look" -> look(words);
                case "spawn" -> spawn(words);
                case "block" -> block(words);
                case "tick" -> tick(words.length > 1 ? (int) number(words, 1) : 1);
                case "attack" -> attack();
                case "tooltip" -> tooltip();
                case "gamemode" -> gamemode(words);
                case "relog" -> relog();
                case "kill" -> kill();
                case "frame" -> frame(words);
                default -> throw new Malformed("unknown command " + words[0]);
            };
        } catch (Malformed e) {
            return "error: " + e.getMessage() + " (line skipped)\n";
        }
    }

    private static String key(String[] words) {
        Minecraft mc = Minecraft.getInstance();
        String name = word(words, 1);
        boolean down = choice(words, 2, "down", "up").equals("down");
        for (KeyMapping mapping : mc.options.keyMappings) {
            if (mapping.getName().equals(name)) {
                mc.pressKey(mapping.getKey(), down);
                return "";
            }
        }
        throw new Malformed("no key mapping " + name);
    }

    private static String look(String[] words) {
        ServerPlayer player = Minecraft.getInstance().player;
        player.setYRot((float) number(words, 1));
        player.setXRot((float) number(words, 2));
        return "";
    }

    private static String spawn(String[] words) {
        ServerLevel level = Minecraft.getInstance().level;
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(number(words, 1), number(words, 2), number(words, 3));
        level.addFreshEntity(zombie);
        return "spawned " + zombie + " at " + zombie.position() + "\n";
    }

    private static String block(String[] words) {
        String kind = choice(words, 4, "stone", "slab", "air");
        BlockPos pos = new BlockPos((int) number(words, 1), (int) number(words, 2), (int) number(words, 3));
        Minecraft.getInstance().level.setBlock(pos, (kind.equals("stone") ? Blocks.STONE
                : kind.equals("slab") ? Blocks.STONE_SLAB : Blocks.AIR).defaultBlockState(), 3);
        return "";
    }

    /** N times a client tick then a server tick; then one status line set. */
    public static String tick(int count) {
        Minecraft mc = Minecraft.getInstance();
        // Each pass runs one client tick then one server tick on this thread, so both sides stay
        // in step, while the game's integrated server ticks on its own thread. With a count of 0
        // nothing ticks, but the status is still printed.
        for (int i = 0; i < count; i++) {
            mc.tick();
            mc.getSingleplayerServer().tickServer();
        }
        return status();
    }

    private static String attack() {
        ServerPlayer player = Minecraft.getInstance().player;
        LivingEntity nearest = null;
        for (LivingEntity mob : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(3.0),
                mob -> mob != player && mob.distanceToSqr(player) <= 9.0)) {
            if (nearest == null || mob.distanceToSqr(player) < nearest.distanceToSqr(player)) {
                nearest = mob;
            }
        }
        if (nearest == null) {
            return "attack: no mob within 3 blocks\n";
        }
        float before = nearest.getHealth();
        player.attack(nearest);
        return "attack " + nearest + ": health " + before + " -> " + nearest.getHealth() + "\n";
    }

    private static String tooltip() {
        ServerPlayer player = Minecraft.getInstance().player;
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            return "tooltip: the main hand is empty\n";
        }
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream()
                .map(line -> "  " + line.getString() + "\n").collect(Collectors.joining("", "tooltip:\n", ""));
    }

    private static String gamemode(String[] words) {
        GameType mode = GameType.valueOf(choice(words, 1, "survival", "creative").toUpperCase(Locale.ROOT));
        Minecraft.getInstance().player.setGameMode(mode);
        return "game mode " + mode.getName() + "\n";
    }

    private static String relog() {
        Minecraft mc = Minecraft.getInstance();
        mc.relog();
        return "relogged; inventory: " + inventory(mc.player.getInventory()) + "\n";
    }

    private static String kill() {
        Minecraft mc = Minecraft.getInstance();
        mc.player.kill();
        if (mc.player.isAlive()) {
            return "kill: the damage was canceled\n";
        }
        mc.getSingleplayerServer().getPlayerList().respawnDeadPlayers();
        return "died; respawned at " + mc.player.position() + ", inventory: " + inventory(mc.player.getInventory()) + "\n";
    }

    /** Draws a frame into the PNG and says what it shows: the camera, the hand, each entity's texture and the HUD text. */
    private static String frame(String[] words) {
        String file = word(words, 1);
        Minecraft.Frame frame = Minecraft.getInstance().renderFrame();
        try {
            ImageIO.write(frame.image(), "png", new File(file));
        } catch (IOException e) {
            throw new Malformed("cannot write " + file + ": " + e.getMessage());
        }
        StringBuilder out = new StringBuilder("frame ").append(file).append(": camera ").append(frame.camera())
                .append(' ').append(frame.cameraType()).append(String.format(" yaw %.1f pitch %.1f", frame.yaw(), frame.pitch()))
                .append(", hand ").append(frame.handDrawn() ? "drawn" : "hidden").append('\n');
        frame.textures().forEach((entity, texture) -> out.append("  ").append(entity).append(" -> ").append(texture).append('\n'));
        return out.append("  text: ").append(frame.text().stream().map(text -> '"' + text + '"').collect(Collectors.joining(", ")))
                .append('\n').toString();
    }

    /** The player, the client's synced state, each other entity, and what was heard and seen since the last one. */
    static String status() {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = mc.level;
        ServerPlayer player = mc.player;
        StringBuilder out = new StringBuilder();
        out.append("tick ").append(level.getGameTime()).append(": player ").append(player.position())
                .append(" v ").append(player.getDeltaMovement()).append(" onGround=").append(player.onGround())
                .append(" health=").append(player.getHealth()).append(" effects=").append(player.getActiveEffects()).append('\n');
        out.append("  client ").append(clientState()).append('\n');
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof LivingEntity mob && entity != player) {
                out.append("  ").append(mob).append(' ').append(mob.position()).append(" health=").append(mob.getHealth())
                        .append(String.format(" speed=%.3f", mob.getAttributeValue(Attributes.MOVEMENT_SPEED)))
                        .append(" effects=").append(mob.getActiveEffects())
                        .append(mob.getRemainingFireTicks() > 0 ? " burning" : "").append('\n');
            } else if (!(entity instanceof LivingEntity)) {
                out.append("  ").append(entity).append(' ').append(entity.position()).append('\n');
            }
        }
        out.append(counted("sounds", level.playedSounds.stream().map(SoundEvent::toString).toList()));
        level.playedSounds.clear();
        List<String> sent = new ArrayList<>();
        level.sentParticles.forEach((type, count) -> {
            for (int i = 0; i < count; i++) {
                sent.add(type);
            }
        });
        level.sentParticles.clear();
        out.append(counted("particles sent", sent));
        out.append(counted("particles added on the client",
                level.addedParticles.stream().map(particle -> particle.options().getType().toString()).toList()));
        level.addedParticles.clear();
        return out.toString();
    }

    /** The fields of the mod's client mirror of the synced state, as the HUD reads it; 0, -1 and false left out. */
    private static String clientState() {
        try {
            Record state = (Record) Class.forName("com.melnolor.doomfist.client.ClientGameState").getField("STATE").get(null);
            StringBuilder out = new StringBuilder("state:");
            for (RecordComponent component : state.getClass().getRecordComponents()) {
                Object value = component.getAccessor().invoke(state);
                if (!List.of("0", "0.0", "-1", "false").contains(String.valueOf(value))) {
                    out.append(' ').append(component.getName()).append('=').append(value);
                }
            }
            return out.toString();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return "state: none";
        }
    }

    private static String counted(String label, List<String> names) {
        if (names.isEmpty()) {
            return "";
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        names.forEach(name -> counts.merge(name, 1, Integer::sum));
        return "  " + label + ": " + counts.entrySet().stream()
                .map(e -> e.getKey() + (e.getValue() > 1 ? " x" + e.getValue() : "")).collect(Collectors.joining(", ")) + "\n";
    }

    private static String word(String[] words, int index) {
        if (index >= words.length) {
            throw new Malformed("missing argument " + index);
        }
        return words[index];
    }

    private static String choice(String[] words, int index, String... choices) {
        String value = word(words, index);
        if (!List.of(choices).contains(value)) {
            throw new Malformed(value + " is not one of " + String.join("|", choices));
        }
        return value;
    }

    private static double number(String[] words, int index) {
        try {
            return Double.parseDouble(word(words, index));
        } catch (NumberFormatException e) {
            throw new Malformed(words[index] + " is not a number");
        }
    }

    private static final class Malformed extends RuntimeException {
        Malformed(String message) {
            super(message);
        }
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
