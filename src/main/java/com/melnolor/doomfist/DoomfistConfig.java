/*
 * Defines the mod's tunable settings as one NeoForge config spec. Each public static field is a
 * typed handle (boolean, int or double) made from one shared builder. Each has a dotted key that
 * files it under a section such as general, cannon, rocketPunch, uppercut, seismicSlam,
 * powerBlock, passive or meteorStrike, plus a default and, for numbers, an inclusive allowed
 * range. Fields are created in textual order during class initialization, so the builder must
 * exist before any definition and SPEC must be built after the last one. Durations are mostly in
 * ticks at 20 per second, and speeds given in metres per second become blocks per tick when
 * divided by 20.
 */
package com.melnolor.doomfist;

import net.neoforged.neoforge.common.ModConfigSpec;

public class DoomfistConfig {

    /**
     * Shared by every definition below; it has to be declared first because static fields
     * initialize top to bottom and each later field calls into it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The dotted key puts the entry "survivalNoCooldown" inside the "general" section; a plain
     * boolean takes no range.
     */
    public static final ModConfigSpec.BooleanValue SURVIVAL_NO_COOLDOWN = BUILDER
            .comment("生存模式下技能无冷却（默认关闭；创造模式始终无冷却）",
                     "No skill cooldown in survival mode (default: false)")
            .define("general.survivalNoCooldown", false);

    /**
     * Damage is in health points, so the default 6.0 equals three hearts; values are only accepted
     * between 0 and 100 inclusive.
     */
    public static final ModConfigSpec.DoubleValue CANNON_DAMAGE = BUILDER
            .comment("手炮每发伤害（点）", "Cannon damage per shot")
            .defineInRange("cannon.damage", 6.0, 0.0, 100.0);

    /**
     * The lower bound of 1 keeps the interval above zero; at 6 ticks, four rounds spaced by this
     * interval land at ticks 0, 6, 12 and 18.
     */
    public static final ModConfigSpec.IntValue CANNON_COOLDOWN_TICKS = BUILDER
            .comment("手炮射击间隔（刻，20刻=1秒），0.3秒=6刻")
            .defineInRange("cannon.cooldownTicks", 6, 1, 100);

    /**
     * An integer round count from 1 to 20, so at least one round is always configured.
     */
    public static final ModConfigSpec.IntValue CANNON_AMMO_CAPACITY = BUILDER
            .comment("手炮弹药容量（发）")
            .defineInRange("cannon.ammoCapacity", 4, 1, 20);

    /**
     * Refilling all four default rounds at 8 ticks each takes 32 ticks, 1.6 seconds, when no shot
     * resets the timer in between.
     */
    public static final ModConfigSpec.IntValue CANNON_AMMO_REGEN_TICKS = BUILDER
            .comment("每恢复1发弹药所需时间（刻），0.4秒=8刻；开火时会重置恢复计时")
            .defineInRange("cannon.ammoRegenTicks", 8, 1, 200);

    /**
     * Blocks per tick; the default 2.5 equals 50 blocks per second.
     */
    public static final ModConfigSpec.DoubleValue CANNON_SPEED = BUILDER
            .comment("能量弹飞行速度（格/刻）")
            .defineInRange("cannon.boltSpeed", 2.5, 0.5, 10.0);

    /**
     * Multiplied by the bolt speed, 6 ticks × 2.5 blocks per tick gives about 15 blocks of reach;
     * raising either setting lengthens the reach proportionally.
     */
    public static final ModConfigSpec.IntValue CANNON_LIFE_TICKS = BUILDER
            .comment("能量弹存活时间（刻），决定射程：射程≈速度x时间")
            .defineInRange("cannon.boltLifeTicks", 6, 1, 100);

    public static final ModConfigSpec.DoubleValue CANNON_KNOCKBACK = BUILDER
            .comment("能量弹命中击退强度")
            .defineInRange("cannon.knockback", 0.35, 0.0, 5.0);

    /**
     * The minimum of 5 ticks keeps a quarter second as the shortest possible full charge.
     */
    public static final ModConfigSpec.IntValue ROCKET_MAX_CHARGE_TICKS = BUILDER
            .comment("普通重拳满蓄力时间（刻），1 秒 = 20 刻")
            .defineInRange("rocketPunch.maxChargeTicks", 20, 5, 100);

    /**
     * The empowered punch reaches full charge in 12 ticks, versus 20 for the normal one, so it
     * charges 40% faster by default.
     */
    public static final ModConfigSpec.IntValue ROCKET_EMPOWERED_CHARGE_TICKS = BUILDER
            .comment("强化重拳满蓄力时间（刻），0.6 秒 = 12 刻")
            .defineInRange("rocketPunch.empoweredChargeTicks", 12, 3, 100);

    /**
     * A value of 0 is accepted and leaves no hold time once charge is full.
     */
    public static final ModConfigSpec.IntValue ROCKET_MAX_HOLD_TICKS = BUILDER
            .comment("满蓄力后最多保持时间（刻），超过后自动出拳")
            .defineInRange("rocketPunch.maxHoldTicks", 32, 0, 100);

    /**
     * Together with the maximum below, direct-hit damage spans 3 to 8 points, that is 1.5 to 4
     * hearts.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_CHARGE_DAMAGE_MIN = BUILDER
            .comment("火箭重拳直击伤害下限（点，0秒蓄力）")
            .defineInRange("rocketPunch.chargeDamageMin", 3.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue ROCKET_CHARGE_DAMAGE_MAX = BUILDER
            .comment("火箭重拳直击伤害上限（点，满蓄力）")
            .defineInRange("rocketPunch.chargeDamageMax", 8.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue ROCKET_WALL_DAMAGE = BUILDER
            .comment("目标撞墙的额外伤害（点）")
            .defineInRange("rocketPunch.wallDamage", 3.0, 0.0, 100.0);

    /**
     * At 2.2 blocks per tick, the 6.3-block minimum distance takes about 2.9 ticks and the
     * 19.7-block maximum about 9 ticks.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_NORMAL_SPEED = BUILDER
            .comment("普通冲拳的水平平移速度（格/刻）：2.2 格/刻 = 44 格/秒（近似 OW2 原版表现）")
            .defineInRange("rocketPunch.normalSpeed", 2.2, 0.1, 10.0);

    /**
     * Exactly 1.5 times the normal speed; at 3.3 blocks per tick, 9.3 blocks take about 2.8 ticks
     * and 29.4 blocks about 8.9, so the empowered dash lasts about as long as the normal one but
     * goes roughly 1.5 times as far.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_EMPOWERED_SPEED = BUILDER
            .comment("强化冲拳的水平平移速度（格/刻）：3.3 格/刻 = 66 格/秒")
            .defineInRange("rocketPunch.empoweredSpeed", 3.3, 0.1, 10.0);

    public static final ModConfigSpec.DoubleValue ROCKET_NORMAL_MIN_DISTANCE = BUILDER
            .comment("普通冲拳最小位移距离（格，蓄力 0）：6.3 格")
            .defineInRange("rocketPunch.normalMinDistance", 6.3, 0.5, 64.0);

    /**
     * The range tops out at 128 blocks, twice the 64-block cap allowed for the minimum distance.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_NORMAL_MAX_DISTANCE = BUILDER
            .comment("普通冲拳满蓄力位移距离（格，蓄力满）：19.7 格")
            .defineInRange("rocketPunch.normalMaxDistance", 19.7, 0.5, 128.0);

    public static final ModConfigSpec.DoubleValue ROCKET_EMPOWERED_MIN_DISTANCE = BUILDER
            .comment("强化冲拳最小位移距离（格，蓄力 0）：9.3 格")
            .defineInRange("rocketPunch.empoweredMinDistance", 9.3, 0.5, 64.0);

    /**
     * Paired with the empowered minimum of 9.3, full charge adds 20.1 blocks of travel.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_EMPOWERED_MAX_DISTANCE = BUILDER
            .comment("强化冲拳满蓄力位移距离（格，蓄力满）：29.4 格")
            .defineInRange("rocketPunch.empoweredMaxDistance", 29.4, 0.5, 128.0);

    public static final ModConfigSpec.BooleanValue ROCKET_DEBUG_MOTION = BUILDER
            .comment("冲拳期逐刻输出速度/位移诊断日志（开发调试用，默认关闭）",
                     "Log per-tick punch motion diagnostics")
            .define("rocketPunch.debugMotion", false);

    /**
     * 3 ticks is 0.15 seconds; 0 is accepted and removes the window.
     */
    public static final ModConfigSpec.IntValue ROCKET_SPECIAL_DEDUPE_TICKS = BUILDER
            .comment("空格输入去重窗口（刻）：同一按下事件在此窗口内只处理一次")
            .defineInRange("rocketPunch.specialDedupeTicks", 3, 0, 20);

    /**
     * Per its description, this matters only while turnCombineWithSuper, defined further down, is
     * false.
     */
    public static final ModConfigSpec.BooleanValue ROCKET_TURN_OVER_SUPER = BUILDER
            .comment("拐弯拳与超级拳同时满足且未开启组合时的优先级：true = 拐弯优先")
            .define("rocketPunch.turnOverSuper", true);

    /**
     * With the maximum height below, the defaults give a trigger band from 0.2 to 1.8 blocks above
     * the player's feet.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_OBSTACLE_MIN_HEIGHT = BUILDER
            .comment("可触发障碍的最小高度（格，相对玩家脚底）：低于该值视为地面/可忽略")
            .defineInRange("rocketPunch.obstacleMinHeight", 0.2, 0.0, 3.0);

    public static final ModConfigSpec.DoubleValue ROCKET_OBSTACLE_MAX_HEIGHT = BUILDER
            .comment("可触发障碍的最大高度（格，相对玩家脚底）：默认 1.55 略低于眼高 1.62，即\"低于人物视角/头部以下\"")
            .defineInRange("rocketPunch.obstacleMaxHeight", 1.8, 0.1, 4.0);

    /**
     * The default 2.2 equals the distance a normal punch covers in one tick at its 2.2
     * blocks-per-tick speed.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_OBSTACLE_SCAN_RANGE = BUILDER
            .comment("障碍物水平检测范围（格）")
            .defineInRange("rocketPunch.obstacleScanRange", 2.2, 0.5, 8.0);

    /**
     * 8 ticks is 0.4 seconds of grace; 0 is accepted and removes it.
     */
    public static final ModConfigSpec.IntValue ROCKET_BLOCKED_GRACE_TICKS = BUILDER
            .comment("撞墙后的宽限刻数：冲拳贴墙后不立即结束，留出按空格触发秒拳/蹭拳的窗口")
            .defineInRange("rocketPunch.blockedGraceTicks", 8, 0, 20);

    public static final ModConfigSpec.BooleanValue ROCKET_INSTANT_ENABLED = BUILDER
            .comment("是否启用秒拳（一格高障碍 + 蓄力窗口 + 空格）")
            .define("rocketPunch.instantEnabled", true);

    public static final ModConfigSpec.BooleanValue ROCKET_INSTANT_REQUIRE_GROUNDED = BUILDER
            .comment("秒拳是否只在地面出拳时触发（true = 站地起手且当前站地；空中冲拳归蹭拳）")
            .define("rocketPunch.instantRequireGrounded", true);

    /**
     * With the 1.0-block contact distance defined below, an obstacle counts once it is within 1.8
     * blocks ahead and fires automatically at 1.0 or closer.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_SCAN_RANGE = BUILDER
            .comment("秒拳触发距离（格，沿冲拳方向的投影）：一格高障碍必须在此距离内")
            .defineInRange("rocketPunch.instantScanRange", 1.8, 0.5, 6.0);

    /**
     * A value of 0 accepts only obstacles with no sideways offset at all.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_LATERAL_WIDTH = BUILDER
            .comment("秒拳横向容差（格）：障碍物横向偏移 ≤ 该值才算正面触发")
            .defineInRange("rocketPunch.instantLateralWidth", 0.6, 0.0, 3.0);

    /**
     * A fraction of full charge; for example, 0.5 against the 20-tick normal charge corresponds to
     * 10 ticks.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_MIN_CHARGE_FRAC = BUILDER
            .comment("秒拳允许的蓄力下限（0~1）：0 = 不蓄力也能触发（默认），>0 则需达到该蓄力比例")
            .defineInRange("rocketPunch.instantMinChargeFrac", 0.0, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_RISE_BLOCKS = BUILDER
            .comment("秒拳向上抬升目标高度（格）：按原版重力/阻尼反解初速度，默认 8 格")
            .defineInRange("rocketPunch.instantRiseBlocks", 8.0, 0.0, 32.0);

    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_FORWARD_BLOCKS = BUILDER
            .comment("秒拳向前位移目标距离（格）：按滞空刻数与空气阻力反解水平初速，默认 5 格")
            .defineInRange("rocketPunch.instantForwardBlocks", 5.0, 0.0, 32.0);

    public static final ModConfigSpec.DoubleValue ROCKET_INSTANT_CONTACT_DISTANCE = BUILDER
            .comment("秒拳自动触发的接触距离（格）：障碍沿冲拳方向的投影 ≤ 该值时立刻取消冲拳并弹射")
            .defineInRange("rocketPunch.instantContactDistance", 1.0, 0.2, 3.0);

    /**
     * A cap of 0 is accepted; the upper bound is 5 per punch.
     */
    public static final ModConfigSpec.IntValue ROCKET_INSTANT_MAX_TRIGGERS = BUILDER
            .comment("每次冲拳秒拳最多触发次数")
            .defineInRange("rocketPunch.instantMaxTriggers", 1, 0, 5);

    public static final ModConfigSpec.BooleanValue ROCKET_SKIM_ENABLED = BUILDER
            .comment("是否启用蹭拳")
            .define("rocketPunch.skimEnabled", true);

    /**
     * With the 1.2-block contact distance below, the defaults detect an obstacle at 2.0 blocks and
     * fire automatically at 1.2 or closer.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SKIM_TRIGGER_DISTANCE = BUILDER
            .comment("蹭拳触发距离（格，沿冲拳方向的投影）")
            .defineInRange("rocketPunch.skimTriggerDistance", 2.0, 0.2, 6.0);

    public static final ModConfigSpec.DoubleValue ROCKET_SKIM_CONTACT_DISTANCE = BUILDER
            .comment("蹭拳自动触发的接触距离（格）：空中冲拳贴近障碍到该距离时自动蹭拳（不需要按空格）")
            .defineInRange("rocketPunch.skimContactDistance", 1.2, 0.2, 3.0);

    /**
     * 8 ticks is 0.4 seconds after detection.
     */
    public static final ModConfigSpec.IntValue ROCKET_SKIM_WINDOW_TICKS = BUILDER
            .comment("蹭拳有效窗口（刻）：检测到障碍后多久内按空格仍可触发")
            .defineInRange("rocketPunch.skimWindowTicks", 8, 1, 40);

    public static final ModConfigSpec.BooleanValue ROCKET_SKIM_AUTO = BUILDER
            .comment("自动蹭拳：冲拳撞到低于头部的可跨越障碍时自动触发蹭拳，无需按空格")
            .define("rocketPunch.skimAutoTrigger", true);

    public static final ModConfigSpec.BooleanValue ROCKET_SKIM_REQUIRE_AIRBORNE = BUILDER
            .comment("蹭拳是否只在空中出拳时触发（true = 仅空中起手可蹭，默认；false = 地面也蹭）")
            .define("rocketPunch.skimRequireAirborne", true);

    /**
     * Applied to the default speeds, 1.2 × 2.2 gives 2.64 and 1.2 × 3.3 gives 3.96 blocks per
     * tick, both under the 6.0 special-move cap.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SKIM_SPEED_MULT = BUILDER
            .comment("蹭拳速度倍率（相对当前冲拳速度）")
            .defineInRange("rocketPunch.skimSpeedMultiplier", 1.2, 0.5, 4.0);

    public static final ModConfigSpec.IntValue ROCKET_SKIM_BOOST_TICKS = BUILDER
            .comment("蹭拳加速持续刻数")
            .defineInRange("rocketPunch.skimBoostTicks", 8, 1, 60);

    public static final ModConfigSpec.IntValue ROCKET_SKIM_MAX_TRIGGERS = BUILDER
            .comment("每次冲拳蹭拳最多触发次数")
            .defineInRange("rocketPunch.skimMaxTriggers", 1, 0, 5);

    /**
     * The hop lasts 10 ticks, two longer than the 8-tick skim boost.
     */
    public static final ModConfigSpec.IntValue ROCKET_SKIM_HOP_TICKS = BUILDER
            .comment("蹭拳上挑持续刻数（期间冲拳保留竖直分量，形成真实弧线）")
            .defineInRange("rocketPunch.skimHopTicks", 10, 1, 40);

    /**
     * Stacked on a full-charge normal punch, 19.7 + 4 gives 23.7 blocks.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SKIM_EXTRA_DISTANCE = BUILDER
            .comment("蹭拳额外增加的冲刺距离（格）：叠在本次蓄力算出的距离之上，默认 4 格")
            .defineInRange("rocketPunch.skimExtraDistance", 4.0, 0.0, 30.0);

    /**
     * 0.9 blocks per tick is 18 blocks per second upward.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SKIM_HOP_VERTICAL = BUILDER
            .comment("蹭拳上挑初速（格/刻）：贴着障碍触发时给一个明显向上抬的弹跳，避免卡在墙前毫无表现")
            .defineInRange("rocketPunch.skimHopVertical", 0.9, 0.0, 2.0);

    public static final ModConfigSpec.BooleanValue ROCKET_TURN_ENABLED = BUILDER
            .comment("是否启用拐弯拳（冲刺中先转视角再按空格改变后续方向）")
            .define("rocketPunch.turnEnabled", true);

    /**
     * A turn of under 15 degrees does not count.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_TURN_MIN_ANGLE = BUILDER
            .comment("拐弯最小转角（度）：视角与当前冲拳方向夹角小于该值视为未转向，不触发")
            .defineInRange("rocketPunch.turnMinAngleDegrees", 15.0, 0.0, 180.0);

    public static final ModConfigSpec.DoubleValue ROCKET_TURN_MAX_ANGLE = BUILDER
            .comment("拐弯最大转角（度）：0 = 不限制")
            .defineInRange("rocketPunch.turnMaxAngleDegrees", 0.0, 0.0, 180.0);

    /**
     * Up to 10 turns may be allowed per punch; the default allows 3.
     */
    public static final ModConfigSpec.IntValue ROCKET_TURN_MAX_TRIGGERS = BUILDER
            .comment("每次冲拳拐弯最多触发次数")
            .defineInRange("rocketPunch.turnMaxTriggers", 3, 0, 10);

    public static final ModConfigSpec.BooleanValue ROCKET_TURN_COMBINE_SUPER = BUILDER
            .comment("同一次空格是否允许同时触发拐弯拳与超级拳")
            .define("rocketPunch.turnCombineWithSuper", false);

    public static final ModConfigSpec.BooleanValue ROCKET_SUPER_ENABLED = BUILDER
            .comment("是否启用超级拳（冲刺中按空格额外加速并延长距离）")
            .define("rocketPunch.superEnabled", true);

    /**
     * The 10-block default is twice the 5-block target used by the instant punch.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SUPER_FORWARD_BLOCKS = BUILDER
            .comment("超级拳向前跳出的目标距离（格）：按滞空刻数与空气阻力反解水平初速，默认 10 格")
            .defineInRange("rocketPunch.superForwardBlocks", 10.0, 0.0, 40.0);

    /**
     * Far below the 8-block rise of the instant punch, which keeps the super punch's arc low.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SUPER_RISE_BLOCKS = BUILDER
            .comment("超级拳向上跳起的目标高度（格）：默认 1.2 格（滞空约 0.6 秒，追求快速流畅）")
            .defineInRange("rocketPunch.superRiseBlocks", 1.2, 0.0, 20.0);

    public static final ModConfigSpec.IntValue ROCKET_SUPER_MAX_TRIGGERS = BUILDER
            .comment("每次冲拳超级拳最多触发次数")
            .defineInRange("rocketPunch.superMaxTriggers", 1, 0, 5);

    /**
     * 6.0 blocks per tick is 120 blocks per second, well above the 2.2 and 3.3 base dash speeds.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_SPECIAL_MAX_SPEED = BUILDER
            .comment("特殊技巧后的水平速度硬上限（格/刻），防止异常叠加")
            .defineInRange("rocketPunch.specialMaxSpeed", 6.0, 0.1, 20.0);

    /**
     * The range reaches 200 m/s, which is 10 blocks per tick.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_KNOCKBACK_MIN = BUILDER
            .comment("最小蓄力的击退速度（米/秒），15 米/秒 = 0.75 格/刻")
            .defineInRange("rocketPunch.knockbackMin", 15.0, 0.0, 200.0);

    public static final ModConfigSpec.DoubleValue ROCKET_KNOCKBACK_MAX = BUILDER
            .comment("满蓄力的击退速度（米/秒），35 米/秒 = 1.75 格/刻")
            .defineInRange("rocketPunch.knockbackMax", 35.0, 0.0, 200.0);

    /**
     * Applied to the 35 m/s maximum, 1.25 gives 43.75 m/s, about 2.19 blocks per tick; the lower
     * bound of 1.0 means the multiplier never weakens knockback.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_EMPOWERED_KNOCKBACK_MULT = BUILDER
            .comment("强化冲拳的击退倍率")
            .defineInRange("rocketPunch.empoweredKnockbackMultiplier", 1.25, 1.0, 5.0);

    /**
     * 0 is accepted, which gives no stun on hit.
     */
    public static final ModConfigSpec.IntValue ROCKET_HIT_STUN_TICKS = BUILDER
            .comment("冲拳命中后的击晕/挪移持续时间（刻），0.5 秒 = 10 刻")
            .defineInRange("rocketPunch.hitStunTicks", 10, 0, 100);

    public static final ModConfigSpec.IntValue ROCKET_WALL_STUN_TICKS = BUILDER
            .comment("普通重拳撞墙的击晕时间（刻），0.15 秒 = 3 刻")
            .defineInRange("rocketPunch.wallStunTicks", 3, 0, 100);

    public static final ModConfigSpec.IntValue ROCKET_EMPOWERED_WALL_STUN_MAX_TICKS = BUILDER
            .comment("强化重拳撞墙击晕上限（刻），0.6 秒 = 12 刻；实际值随蓄力在普通值~该值之间")
            .defineInRange("rocketPunch.empoweredWallStunMaxTicks", 12, 0, 100);

    /**
     * Bounded to 1–89 degrees, so a perfectly grazing 90-degree impact can never be configured.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_WALL_ANGLE = BUILDER
            .comment("撞墙击晕的最大撞击角度（度）：击退方向与墙面朝向夹角在 55° 内才判定撞墙")
            .defineInRange("rocketPunch.wallImpactAngle", 55.0, 1.0, 89.0);

    /**
     * 40 ticks gives a two-second window for wall checks after a hit.
     */
    public static final ModConfigSpec.IntValue ROCKET_WALL_CHECK_TICKS = BUILDER
            .comment("命中后持续检测撞墙的时间窗口（刻）")
            .defineInRange("rocketPunch.wallCheckTicks", 40, 1, 200);

    /**
     * The 35.7 m/s default sits just above the 35 m/s full-charge knockback.
     */
    public static final ModConfigSpec.DoubleValue ROCKET_JUMP_CANCEL_SPEED = BUILDER
            .comment("跳跃取消冲拳时的启动速度（米/秒），35.7 米/秒 = 1.785 格/刻")
            .defineInRange("rocketPunch.jumpCancelSpeed", 35.7, 0.0, 200.0);

    public static final ModConfigSpec.DoubleValue ROCKET_SPLASH_RADIUS = BUILDER
            .comment("命中点周围附带击退的范围（格）")
            .defineInRange("rocketPunch.splashRadius", 1.5, 0.0, 8.0);

    /**
     * The range allows 0 up to 1200 ticks, one minute.
     */
    public static final ModConfigSpec.IntValue ROCKET_COOLDOWN_TICKS = BUILDER
            .comment("火箭重拳冷却（刻），4 秒 = 80 刻")
            .defineInRange("rocketPunch.cooldownTicks", 80, 0, 1200);

    public static final ModConfigSpec.DoubleValue UPPERCUT_DAMAGE = BUILDER
            .comment("上勾重拳伤害（点）")
            .defineInRange("uppercut.damage", 5.0, 0.0, 100.0);

    /**
     * With the target height below, a struck entity rises one block higher than the caster by
     * default, 6 versus 5.
     */
    public static final ModConfigSpec.DoubleValue UPPERCUT_SELF_HEIGHT = BUILDER
            .comment("上勾重拳施法者自身的上升高度（格）：按原版重力/阻尼反解初速度，默认 5 格")
            .defineInRange("uppercut.selfLaunchHeight", 5.0, 0.0, 32.0);

    public static final ModConfigSpec.DoubleValue UPPERCUT_TARGET_HEIGHT = BUILDER
            .comment("被上勾重拳击中的实体上升高度（格），默认 6 格")
            .defineInRange("uppercut.targetLaunchHeight", 6.0, 0.0, 32.0);

    /**
     * 120 ticks is 6 seconds.
     */
    public static final ModConfigSpec.IntValue UPPERCUT_COOLDOWN_TICKS = BUILDER
            .comment("上勾重拳冷却（刻）")
            .defineInRange("uppercut.cooldownTicks", 120, 0, 1200);

    /**
     * An integer in whole blocks, 1 to 8.
     */
    public static final ModConfigSpec.IntValue UPPERCUT_REACH = BUILDER
            .comment("上勾重拳攻击距离（格）")
            .defineInRange("uppercut.reach", 2, 1, 8);

    /**
     * Centred on facing, 100 degrees spans ±50 degrees; 360 covers the full circle.
     */
    public static final ModConfigSpec.DoubleValue SLAM_WAVE_ANGLE = BUILDER
            .comment("冲击波扩散角度（度，以施法朝向为中心）：100 = 前向 100° 扇形（±50°），360 = 完整圆形",
                     "Shockwave cone angle in degrees (centered on caster facing)")
            .defineInRange("seismicSlam.waveAngle", 100.0, 10.0, 360.0);

    /**
     * At 2.25 blocks per tick, the 15-block range takes about 6.7 ticks, so the wave reaches its
     * limit within 7 ticks.
     */
    public static final ModConfigSpec.DoubleValue SLAM_WAVE_RANGE = BUILDER
            .comment("冲击波最大推进距离（格 = 米）")
            .defineInRange("seismicSlam.waveRange", 15.0, 1.0, 64.0);

    public static final ModConfigSpec.DoubleValue SLAM_WAVE_HEIGHT = BUILDER
            .comment("冲击波垂直高度（格）：只有贴近地面、落在这个高度带内的生物会被命中")
            .defineInRange("seismicSlam.waveHeight", 1.4, 0.2, 8.0);

    public static final ModConfigSpec.DoubleValue SLAM_WAVE_SPEED = BUILDER
            .comment("冲击波推进速度（米/秒），45 米/秒 = 2.25 格/刻")
            .defineInRange("seismicSlam.waveSpeed", 45.0, 1.0, 200.0);

    /**
     * Matches the 1.4-block descend limit below, so by default the wave tolerates equal steps up
     * and down.
     */
    public static final ModConfigSpec.DoubleValue SLAM_WAVE_CLIMB = BUILDER
            .comment("冲击波单刻可向上爬升的高度（格），碰到更高的墙体会直接消散")
            .defineInRange("seismicSlam.waveClimb", 1.4, 0.0, 8.0);

    public static final ModConfigSpec.DoubleValue SLAM_WAVE_DESCEND = BUILDER
            .comment("冲击波单刻可向下延伸的高度（格），落差更大时从崖边消散")
            .defineInRange("seismicSlam.waveDescend", 1.4, 0.0, 8.0);

    public static final ModConfigSpec.DoubleValue SLAM_JUMP_SPEED = BUILDER
            .comment("跳跃速度（米/秒）：图片值 30 → 30 ÷ 20 = 1.5 格/刻，作为三维初速度的【大小】，不额外叠加垂直分量",
                     "Jump speed in m/s (image: 30) -> 1.5 blocks/tick as the 3D velocity magnitude")
            .defineInRange("seismicSlam.jumpSpeed", 30.0, 1.0, 200.0);

    /**
     * With the 1.5 blocks-per-tick magnitude, 25 degrees splits into about 1.36 horizontal and
     * 0.63 vertical, while the 60-degree maximum gives 0.75 horizontal and 1.30 vertical.
     */
    public static final ModConfigSpec.DoubleValue SLAM_MIN_JUMP_PITCH = BUILDER
            .comment("起跳方向仰角下限（度）：把准星俯仰夹到该角度以上，使水平瞄准时也能离地；只旋转方向，不改变 1.5 的速度大小")
            .defineInRange("seismicSlam.minJumpPitch", 25.0, 0.0, 89.0);

    public static final ModConfigSpec.DoubleValue SLAM_MAX_JUMP_PITCH = BUILDER
            .comment("起跳方向仰角上限（度）")
            .defineInRange("seismicSlam.maxJumpPitch", 60.0, 1.0, 89.0);

    /**
     * 0.08 matches vanilla entity gravity; ignoring drag, a 0.63 vertical start would peak after
     * about 8 ticks.
     */
    public static final ModConfigSpec.DoubleValue SLAM_LEAP_GRAVITY = BUILDER
            .comment("跃进期间竖直加速度（格/刻²）：由技能自身积分，期间关闭原版重力以避免重复计算")
            .defineInRange("seismicSlam.leapGravity", 0.08, 0.01, 1.0);

    /**
     * 60 ticks is a three-second ceiling on flight.
     */
    public static final ModConfigSpec.IntValue SLAM_MAX_FLIGHT_TICKS = BUILDER
            .comment("飞行阶段最长时长（刻），超过则强制落地结算，防止卡在空中")
            .defineInRange("seismicSlam.maxFlightTicks", 60, 5, 400);

    public static final ModConfigSpec.BooleanValue SLAM_DEBUG_MOTION = BUILDER
            .comment("裂地重拳飞行期逐刻输出运动诊断日志（默认关闭，避免刷日志/卡顿）",
                     "Log per-tick slam motion diagnostics")
            .define("seismicSlam.debugMotion", false);

    public static final ModConfigSpec.DoubleValue SLAM_DAMAGE = BUILDER
            .comment("冲击波命中伤害（点）")
            .defineInRange("seismicSlam.damage", 6.0, 0.0, 100.0);

    public static final ModConfigSpec.DoubleValue SLAM_KNOCKBACK = BUILDER
            .comment("冲击波命中击退强度（沿波前方向）")
            .defineInRange("seismicSlam.knockback", 0.9, 0.0, 5.0);

    /**
     * 40 ticks is 2 seconds; 0 is accepted.
     */
    public static final ModConfigSpec.IntValue SLAM_SLOWDOWN_TICKS = BUILDER
            .comment("冲击波命中生物的减速持续时间（刻），2 秒 = 40 刻")
            .defineInRange("seismicSlam.slowdownTicks", 40, 0, 600);

    /**
     * A fraction: 0.4 leaves 60% of normal movement speed.
     */
    public static final ModConfigSpec.DoubleValue SLAM_SLOW_PERCENT = BUILDER
            .comment("冲击波命中生物的减速比例（0.4 = 移速 -40%）：用自定义效果精确施加，不走原版缓慢（原版每级只有 15%，做不到 40%）")
            .defineInRange("seismicSlam.slowdownPercent", 0.4, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue SLAM_EMPOWER_ENABLED = BUILDER
            .comment("裂地重拳一次命中足够多的实体时，强化下一次火箭重拳（蓝拳）")
            .define("seismicSlam.empowerOnMultiHit", true);

    /**
     * Counted once per entity per wave, so three distinct hits are needed by default.
     */
    public static final ModConfigSpec.IntValue SLAM_EMPOWER_MIN_HITS = BUILDER
            .comment("触发蓝拳需要的最低命中实体数（同一次冲击波内去重计数）")
            .defineInRange("seismicSlam.empowerMinHits", 3, 1, 20);

    /**
     * 130 ticks is 6.5 seconds.
     */
    public static final ModConfigSpec.IntValue SLAM_COOLDOWN_TICKS = BUILDER
            .comment("裂地重拳冷却（刻）")
            .defineInRange("seismicSlam.cooldownTicks", 130, 0, 1200);

    /**
     * 50 ticks is 2.5 seconds; the minimum is half a second.
     */
    public static final ModConfigSpec.IntValue BLOCK_DURATION_TICKS = BUILDER
            .comment("悍猛格挡最大持续时间（刻）")
            .defineInRange("powerBlock.durationTicks", 50, 10, 200);

    /**
     * A fraction of incoming frontal damage: at 0.75, a 10-point hit is cut to 2.5.
     */
    public static final ModConfigSpec.DoubleValue BLOCK_REDUCTION = BUILDER
            .comment("正面减伤比例（0.75=75%）")
            .defineInRange("powerBlock.reduction", 0.75, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue BLOCK_SLOW_PERCENT = BUILDER
            .comment("格挡期间的自身减速比例（0.35 = 移速 -35%）：用自定义效果精确施加，替代原先的原版缓慢 III（-30%），结束格挡时自动移除")
            .defineInRange("powerBlock.slowdownPercent", 0.35, 0.0, 1.0);

    /**
     * Measured in health points; the minimum of 1 keeps the threshold above zero.
     */
    public static final ModConfigSpec.DoubleValue BLOCK_ABSORB_FOR_EMPOWER = BUILDER
            .comment("吸收多少伤害后强化下一次火箭重拳（点），默认 20 点 = 10 颗心")
            .defineInRange("powerBlock.absorbForEmpower", 20.0, 1.0, 1000.0);

    /**
     * 120 ticks is 6 seconds.
     */
    public static final ModConfigSpec.IntValue BLOCK_COOLDOWN_TICKS = BUILDER
            .comment("格挡结束（取消/到期/蓄满）后的冷却（刻），6秒=120刻")
            .defineInRange("powerBlock.cooldownTicks", 120, 0, 1200);

    public static final ModConfigSpec.BooleanValue BLOCK_PARRY_ENABLED = BUILDER
            .comment("是否启用悍猛格挡的招架窗口",
                     "Enable the parry window of Power Block")
            .define("powerBlock.parryEnabled", true);

    /**
     * At the defaults, the 20-tick parry covers the first 20 of the 50 block ticks.
     */
    public static final ModConfigSpec.IntValue BLOCK_PARRY_TICKS = BUILDER
            .comment("招架窗口时长（刻，从施放瞬间算起），1 秒 = 20 刻：窗口内完全免疫正面远程攻击",
                     "Parry window in ticks measured from cast start (1s = 20)")
            .defineInRange("powerBlock.parryTicks", 20, 0, 200);

    /**
     * Bounded 10 to 180 degrees, so the front zone can never exceed the front half.
     */
    public static final ModConfigSpec.DoubleValue BLOCK_PARRY_FRONT_ANGLE = BUILDER
            .comment("招架的正面判定角（度，以施法者视角为中心）：180 = 整个前半身，90 = 正前方 ±45°")
            .defineInRange("powerBlock.parryFrontAngleDegrees", 180.0, 10.0, 180.0);

    /**
     * Measured horizontally, so height difference does not count toward the 2.5 blocks.
     */
    public static final ModConfigSpec.DoubleValue BLOCK_PARRY_RANGED_DISTANCE = BUILDER
            .comment("判定为\"远程攻击\"的最小水平距离（格）：攻击者比这更近时视为近战，不触发招架")
            .defineInRange("powerBlock.parryRangedDistance", 2.5, 0.5, 16.0);

    /**
     * The lower bound of 1.0 keeps empowered damage from ever dropping below normal.
     */
    public static final ModConfigSpec.DoubleValue EMPOWERED_DAMAGE_MULTIPLIER = BUILDER
            .comment("强化火箭重拳伤害倍率")
            .defineInRange("powerBlock.empoweredDamageMultiplier", 1.5, 1.0, 10.0);

    /**
     * 9 extra ticks is 0.45 seconds of added dash.
     */
    public static final ModConfigSpec.IntValue EMPOWERED_EXTRA_DURATION = BUILDER
            .comment("强化火箭重拳额外冲刺时间（刻），蓝拳最短蓄力约飞10格、满蓄力约飞30格")
            .defineInRange("powerBlock.empoweredExtraDurationTicks", 9, 0, 40);

    public static final ModConfigSpec.DoubleValue SHIELD_PER_HIT = BUILDER
            .comment("每次技能命中获得的护盾（点）")
            .defineInRange("passive.shieldPerHit", 5.0, 0.0, 20.0);

    /**
     * At 5 points per hit, a 20-point cap fills after four hits from zero.
     */
    public static final ModConfigSpec.DoubleValue SHIELD_MAX = BUILDER
            .comment("护盾上限（点）")
            .defineInRange("passive.shieldMax", 20.0, 0.0, 100.0);

    /**
     * 100 ticks gives a five-second window between hits.
     */
    public static final ModConfigSpec.IntValue COMBO_WINDOW_TICKS = BUILDER
            .comment("连击判定窗口（刻）：窗口内再次技能命中则连击+1")
            .defineInRange("passive.comboWindowTicks", 100, 20, 600);

    public static final ModConfigSpec.IntValue COMBO_SPEED_LEVEL = BUILDER
            .comment("达到几连击时获得移动速度加成")
            .defineInRange("passive.comboSpeedLevel", 2, 2, 10);

    /**
     * With the speed bonus at 2 hits, the damage bonus arrives one hit later; both bounds start at
     * 2.
     */
    public static final ModConfigSpec.IntValue COMBO_DAMAGE_LEVEL = BUILDER
            .comment("达到几连击时获得伤害加成")
            .defineInRange("passive.comboDamageLevel", 3, 2, 10);

    public static final ModConfigSpec.DoubleValue COMBO_DAMAGE_MULTIPLIER = BUILDER
            .comment("伤害加成倍率")
            .defineInRange("passive.comboDamageMultiplier", 1.25, 1.0, 5.0);

    /**
     * 80 ticks is 4 seconds of speed bonus.
     */
    public static final ModConfigSpec.IntValue COMBO_SPEED_TICKS = BUILDER
            .comment("移动速度加成持续时间（刻）")
            .defineInRange("passive.comboSpeedTicks", 80, 20, 600);

    public static final ModConfigSpec.IntValue METEOR_CAST_DURATION_TICKS = BUILDER
            .comment("落点选择阶段持续时间（刻），4秒=80刻")
            .defineInRange("meteorStrike.castDurationTicks", 80, 20, 400);

    /**
     * An integer block distance from 5 to 120.
     */
    public static final ModConfigSpec.IntValue METEOR_TARGET_RANGE = BUILDER
            .comment("落点选择最大距离（格）")
            .defineInRange("meteorStrike.targetRange", 30, 5, 120);

    public static final ModConfigSpec.IntValue METEOR_TP_HEIGHT = BUILDER
            .comment("瞬移到落点上方的高度（格）")
            .defineInRange("meteorStrike.tpHeight", 3, 1, 16);

    /**
     * Radii are whole blocks; with the outer radius of 8 below, the outer ring spans from 2 to 8
     * blocks.
     */
    public static final ModConfigSpec.IntValue METEOR_CORE_RADIUS = BUILDER
            .comment("核心伤害半径（格 = 米），默认 2")
            .defineInRange("meteorStrike.coreRadius", 2, 1, 32);

    /**
     * 60 points is 30 hearts.
     */
    public static final ModConfigSpec.DoubleValue METEOR_CORE_DAMAGE = BUILDER
            .comment("核心区域固定伤害（点），正常计算护甲减伤")
            .defineInRange("meteorStrike.coreDamage", 60.0, 0.0, 1000.0);

    public static final ModConfigSpec.IntValue METEOR_OUTER_RADIUS = BUILDER
            .comment("外围伤害半径（格 = 米），默认 8")
            .defineInRange("meteorStrike.outerRadius", 8, 2, 64);

    public static final ModConfigSpec.DoubleValue METEOR_OUTER_DAMAGE = BUILDER
            .comment("外围区域伤害（点）")
            .defineInRange("meteorStrike.outerDamage", 8.0, 0.0, 100.0);

    /**
     * The only duration here given in seconds rather than ticks; 2 seconds equals 40 ticks.
     */
    public static final ModConfigSpec.IntValue METEOR_BURN_SECONDS = BUILDER
            .comment("外围目标燃烧时间（秒）")
            .defineInRange("meteorStrike.burnSeconds", 2, 0, 30);

    /**
     * 60 ticks is 3 seconds.
     */
    public static final ModConfigSpec.IntValue METEOR_SLOW_TICKS = BUILDER
            .comment("外围目标缓慢I持续时间（刻）")
            .defineInRange("meteorStrike.slowTicks", 60, 0, 600);

    /**
     * The upper bound of 12000 ticks is ten minutes.
     */
    public static final ModConfigSpec.IntValue METEOR_COOLDOWN_TICKS = BUILDER
            .comment("陨石打击冷却（刻），30秒=600刻")
            .defineInRange("meteorStrike.cooldownTicks", 600, 0, 12000);

    /**
     * Must stay the last field: build() captures only the definitions made so far, so any value
     * declared after it would be missing from the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
