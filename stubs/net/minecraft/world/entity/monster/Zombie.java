// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the one mob, 20 health, without AI.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Sets only movement speed; the game's zombie also sets attack damage.
 */
public class Zombie extends LivingEntity {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attribute.equals(Attributes.MOVEMENT_SPEED) ? 0.23 : super.getAttributeBaseValue(attribute);
    }
}
