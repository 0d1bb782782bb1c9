// Stand-in for Minecraft's LevelHeightAccessor: the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    default int getMinBuildHeight() { return 0; }
    default int getHeight() { return 256; }
}
