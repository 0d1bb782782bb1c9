// Stand-in for Minecraft's CommandSourceStack: who runs a command, and with what permission level.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
}
