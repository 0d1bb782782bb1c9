// Stand-in for Minecraft's LocalPlayer: the client's player, placed where its server twin is.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer twin;

    public LocalPlayer(ClientLevel level, ServerPlayer twin) {
        super(level);
        this.twin = twin;
        setUUID(twin.getUUID());
        follow();
    }

    /** Takes the server player's position and rotation, as the client's movement would have them. */
    public void follow() {
        moveTo(twin.getX(), twin.getY(), twin.getZ(), twin.getYRot(), twin.getXRot());
        setGameMode(twin.gameMode());
        setHealth(twin.getHealth());
    }

    @Override public void sendSystemMessage(Component message) { Minecraft.getInstance().getConnection().showMessage(message, false); }

    @Override public void displayClientMessage(Component message, boolean overlay) { Minecraft.getInstance().getConnection().showMessage(message, overlay); }
}
