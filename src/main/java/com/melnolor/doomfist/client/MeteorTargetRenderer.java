/*
 * Client renderer for the meteor target entity that names the block atlas as its texture and
 * leaves all drawing to the base renderer.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.entity.MeteorTargetEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MeteorTargetRenderer extends EntityRenderer<MeteorTargetEntity> {
    public MeteorTargetRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorTargetEntity entity) {
        // A new location object is built on each call, unlike the cached constant in the bolt
        // renderer.
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
