// Stand-in for NeoForge 21.1 (see shared/HOST.md): where mods add GUI layers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Each added layer goes straight to the given LayeredDraw.
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final LayeredDraw layers;

    public RegisterGuiLayersEvent(LayeredDraw layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(id, layer);
    }
}
