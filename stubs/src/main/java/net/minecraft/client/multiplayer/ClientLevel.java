// Stand-in for Minecraft's ClientLevel: the client's view of one dimension. Its blocks are the
// integrated server's; its entities mirror the server's within 128 blocks of the player (made from
// their type, with position, rotation and synched data copied each tick).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private static final double MIRROR_RANGE = 128.0;
    private final Minecraft minecraft;
    private final ServerLevel server;
    private final Map<Integer, Entity> mirrored = new LinkedHashMap<>();

    public ClientLevel(Minecraft minecraft, ServerLevel server) {
        super(server.dimension(), server.dimensionType(), true);
        this.minecraft = minecraft;
        this.server = server;
    }

    /**
     * Only the local player is ever listed here; the game's client level also lists the other
     * players it has received.
     */
    @Override public List<LocalPlayer> players() {
        return minecraft.player != null && minecraft.player.level() == this ? List.of(minecraft.player) : List.of();
    }

    @Override public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(mirrored.values());
        all.addAll(players());
        return all;
    }

    public Collection<Entity> entitiesForRendering() { return List.copyOf(mirrored.values()); }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    /**
     * A write goes straight to the integrated server's level, unlike the game, where a client-side
     * setBlock changes only the client's own copy of the chunk.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return server.setBlock(pos, state, flags); }
    @Override public boolean hasChunkAt(BlockPos pos) { return server.hasChunkAt(pos); }
    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == minecraft.player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    /** Brings the mirror up to date with the server, then ticks every mirrored entity. */
    public void tickEntities() {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        player.follow();
        Map<Integer, Entity> seen = new LinkedHashMap<>();
        for (Entity source : server.getAllEntities()) {
            if (source instanceof Player || source.isRemoved() || source.distanceToSqr(player) > MIRROR_RANGE * MIRROR_RANGE) continue;
            Entity copy = mirrored.get(source.getId());
            if (copy == null) {
                copy = source.getType().create(this);
                copy.setUUID(source.getUUID());
            }
            copy.moveTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
            copy.getEntityData().assignValues(source.getEntityData());
            seen.put(source.getId(), copy);
        }
        mirrored.forEach((id, copy) -> {
            if (!seen.containsKey(id)) copy.remove(Entity.RemovalReason.DISCARDED);
        });
        mirrored.clear();
        mirrored.putAll(seen);
        for (Entity e : List.copyOf(mirrored.values())) {
            e.tickCount++;
            e.tick();
        }
    }

    /** Leaving the level removes every mirrored entity. */
    public void removeAll() {
        mirrored.values().forEach(e -> e.remove(Entity.RemovalReason.DISCARDED));
        mirrored.clear();
    }

    public Entity getMirror(int serverEntityId) { return mirrored.get(serverEntityId); }
}
