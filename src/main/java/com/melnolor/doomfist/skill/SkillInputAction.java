package com.melnolor.doomfist.skill;

/** What the player did to an ability key. */
public enum SkillInputAction {
    /**
     * Key down and key up are reported as separate actions.
     */
    PRESS,
    RELEASE,
    /** Jump input. */
    JUMP
}
