// Stand-in for Minecraft's ServerGamePacketListenerImpl: sends packets straight to the player's
// client; a player joined without one (only the first player has the stand-in's client) gets nothing.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final ClientPacketListener client;

    public ServerGamePacketListenerImpl(ClientPacketListener client) {
        this.client = client;
    }

    public boolean hasClient() { return client != null; }

    public void send(Packet packet) {
        if (client != null) packet.handle(client);
    }
}
