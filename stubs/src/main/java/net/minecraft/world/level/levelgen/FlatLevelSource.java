// Stand-in for Minecraft's flat generator, used for the overworld: a stone floor at y 63, air above.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
    public static final int FLOOR_Y = 63;

    public FlatLevelSource(BiomeSource biomeSource) { super(biomeSource); }

    /**
     * Reads only a biome_source field, whereas Minecraft's flat generator reads a settings object
     * holding its layers and biome.
     */
    @Override protected MapCodec<? extends ChunkGenerator> codec() { return BiomeSource.CODEC.fieldOf("biome_source").xmap(FlatLevelSource::new); }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                chunk.setBlockState(pos.set(x, FLOOR_Y, z), Blocks.STONE.defaultBlockState(), false);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override public void applyCarvers(WorldGenRegion level, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {}
    @Override public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}
    @Override public void spawnOriginalMobs(WorldGenRegion level) {}
    @Override public int getGenDepth() { return ChunkAccess.HEIGHT; }
    @Override public int getSeaLevel() { return FLOOR_Y; }
    @Override public int getMinY() { return 0; }
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return FLOOR_Y + 1; }
    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] column = new BlockState[FLOOR_Y + 1];
        column[FLOOR_Y] = Blocks.STONE.defaultBlockState();
        return new NoiseColumn(0, column);
    }
    @Override public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) {}
}
