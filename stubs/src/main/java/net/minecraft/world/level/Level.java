// Stand-in for Minecraft's Level: blocks, light, entities, rays and sounds of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final RandomSource random = RandomSource.create();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public RandomSource getRandom() { return random; }

    public abstract List<? extends Player> players();

    /** Every entity in the level, players too. */
    public abstract Iterable<? extends Entity> getAllEntities();

    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

    public abstract boolean hasChunkAt(BlockPos pos);

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // This stub accepts every entity, spectators included, whereas Minecraft's two-argument
        // form filters with EntitySelector.NO_SPECTATORS.
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** The nearest player that is no spectator within maxDistance (any distance when negative). */
    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player nearest = null;
        double best = -1;
        for (Player p : players()) {
            if (p.isSpectator()) continue;
            double d = p.distanceToSqr(from);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (best < 0 || d < best)) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** Walks the ray block by block and stops at the first collision shape it enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(d.x), stepY = (int) Math.signum(d.y), stepZ = (int) Math.signum(d.z);
        double tMaxX = boundary(from.x, x, d.x), tMaxY = boundary(from.y, y, d.y), tMaxZ = boundary(from.z, z, d.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.z);
        // When from equals to, the starting block is still tested here, whereas Minecraft's clip
        // returns a miss at once.
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty()) {
                AABB b = shape.bounds();
                double t = entry(from, d, new AABB(x + b.minX, y + b.minY, z + b.minZ, x + b.maxX, y + b.maxY, z + b.maxZ));
                // Only the shape's bounding box is tested, and the result holds just hit or miss
                // with no block position, face or point, unlike Minecraft's clip, which tests each
                // box of the shape and reports where it struck.
                if (t >= 0 && t <= 1) return new BlockHitResult(false);
            }
            double next = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (next > 1) return new BlockHitResult(true);
            if (next == tMaxX) { x += stepX; tMaxX += tDeltaX; }
            else if (next == tMaxY) { y += stepY; tMaxY += tDeltaY; }
            else { z += stepZ; tMaxZ += tDeltaZ; }
        }
    }

    private static double boundary(double start, int cell, double d) {
        if (d > 0) return (cell + 1 - start) / d;
        if (d < 0) return (start - cell) / -d;
        return Double.MAX_VALUE;
    }

    /** Where along the ray (0 to 1) it enters the box, or -1. */
    private static double entry(Vec3 o, Vec3 d, AABB b) {
        double tMin = 0, tMax = 1;
        double[][] axes = {{o.x, d.x, b.minX, b.maxX}, {o.y, d.y, b.minY, b.maxY}, {o.z, d.z, b.minZ, b.maxZ}};
        for (double[] a : axes) {
            if (a[1] == 0) {
                if (a[0] < a[2] || a[0] > a[3]) return -1;
            } else {
                double t1 = (a[2] - a[0]) / a[1], t2 = (a[3] - a[0]) / a[1];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
            }
        }
        return tMin <= tMax ? tMin : -1;
    }

    /**
     * Block light: the strongest emission less the Manhattan distance, from emitters within 15.
     * Sky light: 15 where the dimension has a sky and no block stands above, else 0.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Light here goes straight through blocks: block light is neither stopped nor led around
        // walls, and any non-air block above, glass included, cuts sky light to 0, unlike
        // Minecraft's light engine, which spreads light through open space only and lets sky light
        // through glass.
        if (layer == LightLayer.SKY) {
            if (!dimensionType.hasSkyLight()) return 0;
            for (int y = pos.getY() + 1; y < getMinBuildHeight() + getHeight(); y++) {
                if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return 0;
            }
            return 15;
        }
        int light = 0;
        for (int dx = -14; dx <= 14; dx++) {
            for (int dy = -14 + Math.abs(dx); dy <= 14 - Math.abs(dx); dy++) {
                int rest = 14 - Math.abs(dx) - Math.abs(dy);
                for (int dz = -rest; dz <= rest; dz++) {
                    int emission = getBlockState(pos.offset(dx, dy, dz)).getLightEmission();
                    light = Math.max(light, emission - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
                }
            }
        }
        return light;
    }
}
