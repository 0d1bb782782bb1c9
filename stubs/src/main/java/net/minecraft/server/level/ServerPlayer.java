// Stand-in for Minecraft's ServerPlayer: a player on the server, joined to its client through
// its connection.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level);
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public String getName() { return name; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, permissionLevel);
    }

    @Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    @Override public void displayClientMessage(Component message, boolean overlay) {
        connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    /** Moves the player, into another level when target is not its own, which its client hears of as a respawn. */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = level();
        moveTo(x, y, z, yRot, xRot);
        // A move within the same level sends the client nothing, where Minecraft sends a position
        // packet.
        if (target != from) {
            from.removePlayer(this);
            setLevel(target);
            target.addPlayer(this);
            connection.send(new ClientboundRespawnPacket(new CommonPlayerSpawnInfo(target.dimension())));
        }
    }
}
