// Stand-in for Minecraft's DimensionType: only whether the sky lights it.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
}
