// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the teleport values taken as offsets, as /tp ~ does.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
