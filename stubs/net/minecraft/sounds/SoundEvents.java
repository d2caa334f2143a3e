// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the vanilla sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = Holder.Reference.createStandAlone(
            ResourceLocation.withDefaultNamespace("entity.generic.explode"),
            SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.generic.explode")));

    private SoundEvents() {
    }
}
