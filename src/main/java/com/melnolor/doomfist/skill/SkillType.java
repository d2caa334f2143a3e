/*
 * Defines five fixed skill constants; declaration order sets each one's ordinal.
 */
package com.melnolor.doomfist.skill;

public enum SkillType
{
    ROCKET_PUNCH,
    UPPERCUT,
    SEISMIC_SLAM,
    POWER_BLOCK,
    METEOR_STRIKE
}
