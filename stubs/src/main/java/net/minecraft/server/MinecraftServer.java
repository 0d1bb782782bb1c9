// Stand-in for Minecraft's integrated server: the overworld (flat) plus one level per
// data/*/dimension/*.json of the mod, its players and commands, and the tick that drives them
// and then the client.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    /** The world's seed: the same on every start, as a saved world keeps it. */
    public static final long WORLD_SEED = 0;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();
    /**
     * Starts NORMAL every time, where Minecraft takes the difficulty from the world's settings.
     */
    private Difficulty difficulty = Difficulty.NORMAL;

    /** Loads the mod (once a JVM), builds the levels, registers the commands and opens the client. */
    public static MinecraftServer start() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        server.levels.put(Level.OVERWORLD, new ServerLevel(server, Level.OVERWORLD, new DimensionType(true),
                new FlatLevelSource(new FixedBiomeSource(ResourceLocation.withDefaultNamespace("plains")))));
        ModLoader.readData("dimension").forEach((id, json) -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            JsonObject generatorJson = json.getAsJsonObject("generator");
            MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(generatorJson.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown generator type in dimension " + id + ": " + generatorJson.get("type"));
            DimensionType type = dimensionType(ResourceLocation.parse(json.get("type").getAsString()));
            server.levels.put(key, new ServerLevel(server, key, type, codec.decode(generatorJson)));
        });
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
        new Minecraft(server);
        return server;
    }

    /** minecraft:overworld has a sky; any other type is read from data/ns/dimension_type/path.json. */
    private static DimensionType dimensionType(ResourceLocation id) {
        if (id.equals(ResourceLocation.withDefaultNamespace("overworld"))) return new DimensionType(true);
        String path = "data/" + id.getNamespace() + "/dimension_type/" + id.getPath() + ".json";
        JsonObject json = ResourceManager.readJson(path);
        if (json == null) throw new IllegalStateException("Missing dimension type " + path);
        // Reads only has_skylight, while Minecraft's dimension types carry many more fields, such
        // as height and ambient light.
        return new DimensionType(json.get("has_skylight").getAsBoolean());
    }

    /** Joins a survival player in the overworld at 0.5, 64, 0.5; the first one joined is the client's player. */
    public ServerPlayer joinPlayer(String name, int permissionLevel) {
        ServerLevel overworld = overworld();
        ServerPlayer player = new ServerPlayer(this, overworld, name, permissionLevel);
        // A fixed spot, where Minecraft places a joining player at the world's spawn.
        player.moveTo(0.5, 64, 0.5, 0, 0);
        player.setOnGround(true);
        player.connection = new ServerGamePacketListenerImpl(Minecraft.getInstance().player == null ? Minecraft.getInstance().getConnection() : null);
        players.add(player);
        overworld.addPlayer(player);
        player.connection.send(new ClientboundLoginPacket(player.getId(), new CommonPlayerSpawnInfo(overworld.dimension())));
        return player;
    }

    public ServerPlayer getPlayer(int id) {
        return players.stream().filter(p -> p.getId() == id).findFirst().orElse(null);
    }

    /** One server tick: entities, then each player and its PlayerTickEvent.Post, then one client tick. */
    public void tick() {
        for (ServerLevel level : List.copyOf(levels.values())) level.tickEntities();
        for (ServerPlayer player : List.copyOf(players)) {
            player.tickCount++;
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        for (ServerLevel level : levels.values()) level.removeDiscarded();
        // Minecraft runs its client on its own thread, not once at the end of each server tick.
        Minecraft.getInstance().tick();
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Commands getCommands() { return commands; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /** The console: no entity, permission level 4. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null, this, 4); }
}
