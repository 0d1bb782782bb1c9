// Stand-in for Minecraft's CommonPlayerSpawnInfo: the dimension a player spawns in.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record CommonPlayerSpawnInfo(ResourceKey<Level> dimension) {
}
