// Stand-in for NeoForge 21.1 (see shared/HOST.md): loads the mods on the class path, once per JVM, as FML does.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final List<ModContainer> MODS = new ArrayList<>();
    /** The registries in the order their RegisterEvent is posted. */
    private static final Map<ResourceKey<? extends Registry<?>>, Registry<?>> REGISTRIES = orderedRegistries();
    private static Path gameDir;

    private ModLoader() {
    }

    public static List<ModContainer> getMods() {
        return MODS;
    }

    public static Map<ResourceKey<? extends Registry<?>>, Registry<?>> getRegistries() {
        return REGISTRIES;
    }

    /**
     * Every config type is written to <gameDir>/config here, while NeoForge keeps SERVER configs
     * in each world's serverconfig folder and loads them when that world loads.
     */
    public static Path configFile(ModConfig config) {
        return gameDir.resolve("config").resolve(config.fileName());
    }

    /** The loading steps of shared/HOST.md; a second call does nothing. */
    public static synchronized void load(Path dir) {
        if (gameDir != null) {
            return;
        }
        gameDir = dir.toAbsolutePath().normalize();
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo().scan()) {
            constructMods(scan);
            for (ModContainer mod : MODS) {
                for (ModConfig config : mod.getConfigs()) {
                    loadConfig(config);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
        REGISTRIES.forEach((key, registry) -> postModBus(new RegisterEvent(key, registry)));
        // Each mod gets this event in turn on the calling thread, while NeoForge hands it to mods
        // in parallel and runs the enqueued work on the main thread afterward.
        FMLCommonSetupEvent setup = postModBus(new FMLCommonSetupEvent());
        setup.runEnqueuedWork();
        postModBus(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            postModBus(new RegisterKeyMappingsEvent(minecraft.options));
            postModBus(new EntityRenderersEvent.RegisterRenderers());
            postModBus(new RegisterGuiLayersEvent(minecraft.guiLayers));
        }
    }

    private static <E extends Event & IModBusEvent> E postModBus(E event) {
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(event);
        }
        return event;
    }

    /** Step 1 and 2: each modId of each mods.toml gets its @Mod class built and its subscribers registered. */
    private static void constructMods(ScanResult scan) throws IOException, ReflectiveOperationException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = TomlFormat.instance().createParser().parse(reader);
            }
            List<Config> mods = toml.get("mods");
            for (Config entry : mods) {
                String modId = entry.get("modId");
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                ModContainer container = new ModContainer(modId, bus);
                MODS.add(container);
                Class<?> main = null;
                for (ClassInfo info : scan.getClassesWithAnnotation(Mod.class)) {
                    if (info.loadClass().getAnnotation(Mod.class).value().equals(modId)) {
                        main = info.loadClass();
                    }
                }
                if (main == null) {
                    throw new IllegalStateException("No @Mod class for " + modId + " in " + url);
                }
                main.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                for (ClassInfo info : scan.getClassesWithAnnotation(EventBusSubscriber.class)) {
                    Class<?> subscriber = info.loadClass();
                    EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                    boolean ours = annotation.modid().isEmpty() || annotation.modid().equals(modId);
                    if (ours && Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) {
                        (takesModBusEvents(subscriber) ? bus : NeoForge.EVENT_BUS).register(subscriber);
                    }
                }
            }
        }
    }

    private static boolean takesModBusEvents(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                    && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return true;
            }
        }
        return false;
    }

    /** Step 3: a missing file is written with defaults; a bad value takes its default and the file is corrected. */
    private static void loadConfig(ModConfig config) throws IOException {
        Path file = configFile(config);
        Files.createDirectories(file.getParent());
        boolean exists = Files.exists(file);
        try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            if (exists) {
                data.load();
            }
            int corrected = config.spec().correct(data);
            if (!exists || corrected > 0) {
                data.save();
                LOGGER.info("{} config {}: {}", config.modId(), file, exists ? corrected + " value(s) corrected" : "written with defaults");
            }
            config.spec().acceptConfig(data);
        }
    }

    /**
     * Only these six registries get a RegisterEvent here, while NeoForge posts one for every
     * registry.
     */
    private static Map<ResourceKey<? extends Registry<?>>, Registry<?>> orderedRegistries() {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new java.util.LinkedHashMap<>();
        registries.put(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT);
        registries.put(Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT);
        registries.put(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
        registries.put(Registries.ITEM, BuiltInRegistries.ITEM);
        registries.put(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
        registries.put(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES);
        return registries;
    }
}
