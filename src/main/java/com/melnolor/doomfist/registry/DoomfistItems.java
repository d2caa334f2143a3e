package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.item.DoomfistCannonItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DoomfistItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, DoomfistMod.MODID);

    /**
     * Plain item properties: the cannon's ammo and fire rate live in the skill data and the
     * config, not in the stack.
     */
    public static final Supplier<DoomfistCannonItem> DOOMFIST_CANNON = ITEMS.register("doomfist_cannon",
            () -> new DoomfistCannonItem(new Item.Properties()));
}
