// Stand-in for Minecraft's LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;

public interface LevelAccessor extends BlockGetter, LevelHeightAccessor {
    int getBrightness(LightLayer layer, BlockPos pos);

    /** The larger of sky light (less the darkening) and block light. */
    default int getRawBrightness(BlockPos pos, int skyDarkening) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarkening, getBrightness(LightLayer.BLOCK, pos));
    }

    Difficulty getDifficulty();
}
