// Stand-in for Minecraft's ChunkAccess: 16 x 256 x 16 blocks (y 0 to 255) and block-entity NBT.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    public static final int HEIGHT = 256;

    private final ChunkPos pos;
    private final BlockState[] states = new BlockState[16 * 16 * HEIGHT];
    private final Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();

    public ChunkAccess(ChunkPos pos) { this.pos = pos; }

    public ChunkPos getPos() { return pos; }

    private static int index(BlockPos p) {
        return p.getY() < 0 || p.getY() >= HEIGHT ? -1 : (p.getY() << 8) | ((p.getZ() & 15) << 4) | (p.getX() & 15);
    }

    public BlockState getBlockState(BlockPos pos) {
        int i = index(pos);
        BlockState state = i < 0 ? null : states[i];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** x and z are taken within the chunk, as the real chunk does; returns the state replaced. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int i = index(pos);
        if (i < 0) return null;
        // isMoving is ignored and no block callbacks run; the old state comes back even when it
        // equals the new one, where the game's LevelChunk gives null.
        BlockState old = getBlockState(pos);
        states[i] = state;
        return old;
    }

    public void setBlockEntityNbt(CompoundTag tag) {
        blockEntities.put(new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z")), tag);
    }

    public CompoundTag getBlockEntityNbt(BlockPos pos) { return blockEntities.get(pos); }
}
