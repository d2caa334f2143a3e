/*
 * Mod entry point, built with the mod event bus and container. The constructor registers a COMMON
 * config spec, attaches each deferred registry (items, entity types, sounds, effects, creative
 * tabs, attachments) to the mod bus, and adds a common-setup listener. That listener queues
 * DoomfistEffects.syncFromConfig. The static id helper builds resource ids in this mod's
 * namespace.
 */
package com.melnolor.doomfist;

import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.registry.DoomfistCreativeTabs;
import com.melnolor.doomfist.registry.DoomfistEffects;
import com.melnolor.doomfist.registry.DoomfistEntities;
import com.melnolor.doomfist.registry.DoomfistItems;
import com.melnolor.doomfist.registry.DoomfistSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod(DoomfistMod.MODID)
public class DoomfistMod {
    public static final String MODID = "lunalaces_doomfist";

    public DoomfistMod(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, DoomfistConfig.SPEC);

        DoomfistItems.ITEMS.register(modBus);
        DoomfistEntities.ENTITY_TYPES.register(modBus);
        DoomfistSounds.SOUNDS.register(modBus);
        DoomfistEffects.EFFECTS.register(modBus);
        DoomfistCreativeTabs.TABS.register(modBus);
        DoomfistAttachments.ATTACHMENTS.register(modBus);

        modBus.addListener(DoomfistMod::commonSetup);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the call to the main thread instead of running it on the parallel
        // setup worker.
        event.enqueueWork(DoomfistEffects::syncFromConfig);
    }

    /**
     * Example: id("hud") gives lunalaces_doomfist:hud.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
