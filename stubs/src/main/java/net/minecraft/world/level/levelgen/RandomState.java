// Stand-in for Minecraft's RandomState: one per level, made from the world seed; each named random
// factory is drawn from the seed and the name.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.ResourceLocation;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }

    public PositionalRandomFactory getOrCreateRandomFactory(ResourceLocation name) {
        return new PositionalRandomFactory(seed ^ name.toString().hashCode() * 0x9E3779B97F4A7C15L);
    }
}
