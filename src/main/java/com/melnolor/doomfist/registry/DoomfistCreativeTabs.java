/*
 * Registers a single creative-mode tab through a deferred register. The tab's title comes from a
 * translation key, and both its icon and its only listed entry are the cannon item.
 */
package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistMod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DoomfistCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, DoomfistMod.MODID);

    /**
     * The builder and the item lookups inside it run only when the register fires. The cannon
     * supplier must resolve by then, and TABS has to be registered on the mod event bus for this
     * tab to exist.
     */
    public static final Supplier<CreativeModeTab> MAIN = TABS.register("doomfist",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.doomfist"))
                    .icon(() -> new ItemStack(DoomfistItems.DOOMFIST_CANNON.get()))
                    .displayItems((params, output) ->
                            output.accept(DoomfistItems.DOOMFIST_CANNON.get()))
                    .build()
    );
}
