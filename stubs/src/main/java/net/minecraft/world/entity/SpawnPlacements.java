// Stand-in for Minecraft's SpawnPlacements: the spawn rule kept for each entity type.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    /**
     * Takes no placement type or heightmap, and a second rule for a type replaces the first, while
     * Minecraft rejects a duplicate.
     */
    public static <T extends Entity> void register(EntityType<T> type, SpawnPredicate<T> predicate) {
        RULES.put(type, predicate);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> SpawnPredicate<T> getPredicate(EntityType<T> type) {
        return (SpawnPredicate<T>) RULES.get(type);
    }

    /** A type with no rule may spawn anywhere. */
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = getPredicate(type);
        return rule == null || rule.test(type, level, spawnType, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    private SpawnPlacements() {}
}
