// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the vanilla effects the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0.2);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", MobEffectCategory.HARMFUL, -0.15);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", MobEffectCategory.BENEFICIAL, 0.0);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", MobEffectCategory.BENEFICIAL, 0.0);

    private MobEffects() {
    }

    /** speedPerLevel: the movement speed share each level adds (speed) or takes (slowness). */
    private static Holder<MobEffect> register(String name, MobEffectCategory category, double speedPerLevel) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Colour 0 and no behaviour beyond the speed modifier; in the game, slow falling also
        // slows descent, which this stub's travel ignores.
        MobEffect effect = new MobEffect(category, 0) {
        };
        if (speedPerLevel != 0.0) {
            effect.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.withDefaultNamespace("effect." + name),
                    speedPerLevel, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        return Holder.Reference.createStandAlone(id, effect);
    }
}
