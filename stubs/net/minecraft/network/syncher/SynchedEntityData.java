// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): an entity's synced data; the shared world needs none.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    public static class Builder {
        private final Entity entity;

        public Builder(Entity entity) {
            this.entity = entity;
        }
    }
}
