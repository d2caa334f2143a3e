/*
 * Registers the per-player skill data attachment that the skill system reads and writes.
 */
package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.skill.PlayerSkillData;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class DoomfistAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, DoomfistMod.MODID);

    /**
     * PlayerSkillData::new supplies the default value, serializable saves it with its holder, and
     * copyOnDeath carries it over to the respawned player.
     */
    public static final Supplier<AttachmentType<PlayerSkillData>> SKILL_DATA = ATTACHMENTS.register("skill_data",
            () -> AttachmentType.serializable(PlayerSkillData::new).copyOnDeath().build());
}
