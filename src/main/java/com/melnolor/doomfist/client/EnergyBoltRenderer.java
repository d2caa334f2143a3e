/*
 * Client-side renderer for the energy bolt projectile that reports one shared texture for every
 * bolt instance.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.entity.EnergyBoltProjectile;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EnergyBoltRenderer extends EntityRenderer<EnergyBoltProjectile> {
    /**
     * Built once in the default namespace, so each call returns this same object whatever the
     * bolt's state.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/particle/glow.png");

    public EnergyBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(EnergyBoltProjectile entity) {
        return TEXTURE;
    }
}
