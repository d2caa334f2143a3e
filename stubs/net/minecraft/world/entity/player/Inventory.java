// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): 36 slots and the offhand; slot 0 is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;

    /** Puts the stack into the first free slot; false when every slot is taken. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < items.size(); i++) {
            items.set(i, other.items.get(i).copy());
        }
        offhand.set(0, other.offhand.get(0).copy());
        selected = other.selected;
    }
}
