/*
 * Gives the shockwave entity a renderer built only on the base EntityRenderer, which needs nothing
 * but a texture location.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.entity.SeismicShockwaveEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Minimal renderer with no model of its own. */
public class SeismicShockwaveRenderer extends EntityRenderer<SeismicShockwaveEntity> {
    public SeismicShockwaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(SeismicShockwaveEntity entity) {
        // Every shockwave gets the same vanilla glow particle texture; the entity argument is
        // ignored.
        return ResourceLocation.withDefaultNamespace("textures/particle/glow.png");
    }
}
