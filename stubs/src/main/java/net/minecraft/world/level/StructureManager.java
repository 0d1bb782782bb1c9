// Stand-in for Minecraft's StructureManager (no structures here).
package net.minecraft.world.level;

public class StructureManager {
}
