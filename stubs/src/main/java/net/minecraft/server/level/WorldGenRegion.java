// Stand-in for Minecraft's WorldGenRegion (nothing here generates through a region).
package net.minecraft.server.level;

public class WorldGenRegion {
}
