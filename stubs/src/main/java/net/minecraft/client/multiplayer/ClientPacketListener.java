// Stand-in for Minecraft's ClientPacketListener: what the client does with the server's packets.
// Chat, action-bar lines and titles are kept and printed; custom payloads are kept.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public final List<CustomPacketPayload> payloads = new ArrayList<>();
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleLogin(ClientboundLoginPacket packet) {
        ClientLevel level = enterLevel(packet.commonPlayerSpawnInfo().dimension());
        minecraft.player = new LocalPlayer(level, minecraft.getSingleplayerServer().getPlayer(packet.playerId()));
    }

    public void handleRespawn(ClientboundRespawnPacket packet) {
        // The same LocalPlayer object is kept and moved to the new level, whereas the game builds
        // a fresh player on respawn.
        minecraft.player.setLevel(enterLevel(packet.commonPlayerSpawnInfo().dimension()));
        minecraft.player.follow();
    }

    private ClientLevel enterLevel(ResourceKey<Level> dimension) {
        if (minecraft.level != null) minecraft.level.removeAll();
        minecraft.level = new ClientLevel(minecraft, minecraft.getSingleplayerServer().getLevel(dimension));
        System.out.println("[client] entered " + dimension.location());
        return minecraft.level;
    }

    public void handleSystemChat(ClientboundSystemChatPacket packet) { showMessage(packet.content(), packet.overlay()); }

    public void showMessage(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void handleSetTitleText(ClientboundSetTitleTextPacket packet) {
        titles.add(packet.text().getString());
        System.out.println("[title] " + packet.text().getString());
    }

    public void handleSoundEvent(ClientboundSoundPacket packet) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(packet.sound().value(), packet.source(), packet.volume(), packet.pitch(), packet.x(), packet.y(), packet.z()));
    }
}
