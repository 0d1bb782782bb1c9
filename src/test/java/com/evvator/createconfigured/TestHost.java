/*
 * Gives each test one started server, its client and a joined player at permission level 4.
 * Helpers run a command as a given player, read what the client connection received and look up
 * the mod's own dimensions by path.
 */
package com.evvator.createconfigured;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The stand-in host with the mod loaded, as its start does: a server, its client and one op survival player. */
public final class TestHost {
    /**
     * Fields initialise in order, so the server exists before the player joins it; each new
     * TestHost starts its own server.
     */
    public final MinecraftServer server = MinecraftServer.start();
    public final ServerPlayer player = server.joinPlayer("Tester", 4);

    public Minecraft client() {
        return Minecraft.getInstance();
    }

    public ClientPacketListener received() {
        return client().getConnection();
    }

    /**
     * Returns the command's result count; throws CommandSyntaxException when parsing fails, which
     * includes a source lacking the permission a node requires.
     */
    public int command(ServerPlayer who, String command) throws CommandSyntaxException {
        return server.getCommands().getDispatcher().execute(command, who.createCommandSourceStack());
    }

    /**
     * Looks up a dimension in the createconfigured namespace, such as liminal_zone or
     * habitable_zone; getLevel gives null for a key with no loaded level.
     */
    public ServerLevel level(String path) {
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("createconfigured", path)));
    }
}
