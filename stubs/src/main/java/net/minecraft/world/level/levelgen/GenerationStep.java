// Stand-in for Minecraft's GenerationStep.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {}
}
