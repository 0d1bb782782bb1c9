// Stand-in host's start: loads the mod, starts the server, joins one op survival player in the
// overworld and reads standard input: "/command" is typed by that player, "tick N" runs N server
// ticks, end of input stops. What reaches the player's client is printed as it arrives.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerPlayer;

public final class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = MinecraftServer.start();
        ServerPlayer player = server.joinPlayer("Player", 4);
        System.out.println("[server] " + player.getName() + " joined the overworld at 0.5, 64, 0.5");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("/")) {
                System.out.println("> " + line);
                int result = server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                System.out.println("[server] command returned " + result);
            } else if (line.startsWith("tick")) {
                String[] parts = line.split("\\s+");
                server.tick(parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            } else if (!line.isEmpty()) {
                System.out.println("[server] unknown input: " + line);
            }
        }
    }

    private Main() {}
}
