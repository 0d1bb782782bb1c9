// Stand-in for Minecraft's ServerLevel: chunks generated on first read through the level's
// generator and kept, the entities and players in it, and sounds sent to nearby players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final StructureManager structureManager = new StructureManager();
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator) {
        super(dimension, type, false);
        this.server = server;
        this.generator = generator;
        this.randomState = new RandomState(MinecraftServer.WORLD_SEED);
    }

    public ChunkGenerator getGenerator() { return generator; }
    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }

    public ChunkAccess getChunk(int chunkX, int chunkZ) {
        // Generates on the calling thread at first read and keeps every chunk; Minecraft loads,
        // saves and unloads chunks through its chunk source.
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ),
                pos -> generator.fillFromNoise(Blender.empty(), randomState, structureManager, new ChunkAccess(pos)).join());
    }

    @Override public BlockState getBlockState(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos); }

    /**
     * Ignores flags and always returns true; Minecraft returns false when the state does not
     * change and uses flags for updates and neighbor notices.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, false);
        return true;
    }

    @Override public boolean hasChunkAt(BlockPos pos) { return chunks.containsKey(new ChunkPos(pos)); }

    @Override public List<ServerPlayer> players() { return players; }

    @Override public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    public boolean addFreshEntity(Entity entity) {
        for (Entity e : entities) {
            if (e.getUUID().equals(entity.getUUID())) return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void addPlayer(ServerPlayer player) { players.add(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }

    /** Ticks every entity but the players, which the server ticks. */
    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) {
                e.tickCount++;
                e.tick();
            }
        }
    }

    public void removeDiscarded() { entities.removeIf(Entity::isRemoved); }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = sound.getRange(volume);
        for (ServerPlayer p : players) {
            if (p != except && p.distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)) < range * range) {
                p.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, volume, pitch, random.nextLong()));
            }
        }
    }
}
