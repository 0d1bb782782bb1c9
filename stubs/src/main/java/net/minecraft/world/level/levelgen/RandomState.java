// Stand-in for Minecraft's RandomState: one per level.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
