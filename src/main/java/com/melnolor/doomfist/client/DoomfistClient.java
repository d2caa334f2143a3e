/*
 * Client-only mod-bus registrations: the five ability key mappings, renderers for three entity
 * types, and the HUD layer, which is drawn above every other GUI layer.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.registry.DoomfistEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = DoomfistMod.MODID, value = Dist.CLIENT)
public class DoomfistClient {

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // A mapping must be registered here to appear in the controls screen and to receive the
        // presses that ClientInputHandler drains with consumeClick.
        event.register(DoomfistKeybinds.ROCKET_PUNCH);
        event.register(DoomfistKeybinds.UPPERCUT);
        event.register(DoomfistKeybinds.SEISMIC_SLAM);
        event.register(DoomfistKeybinds.POWER_BLOCK);
        event.register(DoomfistKeybinds.METEOR_STRIKE);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // get() is safe here because the deferred entity types are already registered when this
        // event fires.
        event.registerEntityRenderer(DoomfistEntities.ENERGY_BOLT.get(), EnergyBoltRenderer::new);
        event.registerEntityRenderer(DoomfistEntities.METEOR_TARGET.get(), MeteorTargetRenderer::new);
        event.registerEntityRenderer(DoomfistEntities.SEISMIC_SHOCKWAVE.get(), SeismicShockwaveRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Layer id is lunalaces_doomfist:hud; render is called with the GUI graphics and the delta
        // tracker each frame.
        event.registerAboveAll(DoomfistMod.id("hud"), DoomfistHud::render);
    }
}
