// Stand-in for Minecraft's PositionalRandomFactory: a random source for each block position,
// drawn from one seed.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public record PositionalRandomFactory(long seed) {
    public RandomSource at(BlockPos pos) {
        return RandomSource.create(seed ^ pos.getX() * 3129871L ^ pos.getZ() * 116129781L ^ pos.getY());
    }
}
