// Stand-in for NeoForge's RegisterSpawnPlacementsEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;

/**
 * placementType and heightmap are ignored here, while NeoForge records them with the predicate.
 */
public class RegisterSpawnPlacementsEvent extends Event {
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.SpawnPredicate<T> old = SpawnPlacements.getPredicate(type);
        SpawnPlacements.SpawnPredicate<T> rule = predicate;
        if (old != null && operation == Operation.AND) {
            rule = (t, l, s, p, r) -> old.test(t, l, s, p, r) && predicate.test(t, l, s, p, r);
        } else if (old != null && operation == Operation.OR) {
            rule = (t, l, s, p, r) -> old.test(t, l, s, p, r) || predicate.test(t, l, s, p, r);
        }
        SpawnPlacements.register(type, rule);
    }

    public enum Operation { OR, AND, REPLACE }
}
