// Stand-in for Minecraft's ClientboundRespawnPacket: sent when the player changes dimension.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundRespawnPacket(CommonPlayerSpawnInfo commonPlayerSpawnInfo) implements Packet {
    @Override public void handle(ClientPacketListener listener) { listener.handleRespawn(this); }
}
