// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the attribute the mod modifies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.Reference.createStandAlone(
            ResourceLocation.withDefaultNamespace("generic.movement_speed"),
            new Attribute("attribute.name.generic.movement_speed", 0.7));

    private Attributes() {
    }
}
