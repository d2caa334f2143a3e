// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): blocks over flat stone below y=64, entities, sounds, particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final int GROUND_Y = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    /** What was played and added since the host last read it: the start's status prints these. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<AddedParticle> addedParticles = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(new BlockPos(pos.getX(), pos.getY(), pos.getZ()));
        if (set != null) {
            return set;
        }
        return (pos.getY() < GROUND_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Stores the state and returns true for any position, ignoring the flags; the game returns
        // false outside the build height and uses flags for updates and neighbour notices.
        blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
        return true;
    }

    /** The collision boxes, in world space, of every block that meets the box. */
    public List<AABB> getBlockCollisions(AABB box) {
        List<AABB> result = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX) - 1; x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY) - 1; y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ) - 1; z <= Mth.floor(box.maxZ); z++) {
                    cursor.set(x, y, z);
                    for (AABB part : getBlockState(cursor).getCollisionShape(this, cursor).toAabbs()) {
                        result.add(part.move(x, y, z));
                    }
                }
            }
        }
        return result;
    }

    /** The first block collision face on the segment, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        AABB span = new AABB(from.x, from.y, from.z, to.x, to.y, to.z);
        double best = Double.MAX_VALUE;
        BlockHitResult hit = null;
        for (AABB box : getBlockCollisions(span)) {
            double t = box.enterFraction(from, to);
            if (!Double.isNaN(t) && t < best) {
                best = t;
                Vec3 at = from.add(to.subtract(from).scale(t));
                hit = new BlockHitResult(at, entryFace(box, at), BlockPos.containing(
                        (box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2), false);
            }
        }
        return hit != null ? hit : BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    /** The face of the box that the point lies on. */
    private static Direction entryFace(AABB box, Vec3 at) {
        double[] gaps = {at.x - box.minX, box.maxX - at.x, at.y - box.minY, box.maxY - at.y, at.z - box.minZ, box.maxZ - at.z};
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int nearest = 0;
        for (int i = 1; i < gaps.length; i++) {
            if (Math.abs(gaps[i]) < Math.abs(gaps[nearest])) {
                nearest = i;
            }
        }
        return faces[nearest];
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public boolean addFreshEntity(Entity entity) {
        // Adds with no checks and no join event; the game's server level refuses an entity whose
        // UUID is already present.
        entities.add(entity);
        return true;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Records every sound, ignoring position, volume, pitch and the player argument.
        playedSounds.add(sound);
        SoundIndex.warnIfUnknown(sound.getLocation());
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
                            double zSpeed) {
        // Records on either side; in the game this does nothing on the server, and only the client
        // level shows it.
        addedParticles.add(new AddedParticle(particle, new Vec3(x, y, z)));
    }

    public record AddedParticle(ParticleOptions options, Vec3 position) {
    }
}
