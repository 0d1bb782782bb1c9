// Stand-in for Minecraft's ClientboundLoginPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

/**
 * Minecraft's packet carries many more fields.
 */
public record ClientboundLoginPacket(int playerId, CommonPlayerSpawnInfo commonPlayerSpawnInfo) implements Packet {
    @Override public void handle(ClientPacketListener listener) { listener.handleLogin(this); }
}
