/*
 * Generates every chunk as two stacked, fixed-height interior levels with wallpaper walls, carpet
 * floors and tiled ceilings, and no terrain, carvers, surface rules or initial mob spawns. All
 * block placement happens synchronously in fillFromNoise, which derives one seed from the world's
 * random state, picks a layout for the chunk, may add a darkness room, and then writes each column
 * level by level. checkWallAt repeats the wall rules of the layout branches, so ceiling lights and
 * the darkness-room test agree with the walls actually built. mixSeed supplies the deterministic
 * per-region and per-cell hashes that both methods rely on.
 */
package com.evvator.createconfigured.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class LiminalChunkGenerator extends ChunkGenerator {

    /**
     * Serialises the generator as a map holding only its biome source under "biome_source".
     * Decoding calls the single constructor, so the generator persists no other settings.
     */
    public static final MapCodec<LiminalChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
            ).apply(instance, LiminalChunkGenerator::new));

    public LiminalChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Left empty, like buildSurface and spawnOriginalMobs below, so no caves, surface rules or
     * initial mobs alter the blocks written by fillFromNoise.
     */
    @Override
    public void applyCarvers(WorldGenRegion pLevel, long pSeed, RandomState pRandom, BiomeManager pBiomeManager, StructureManager pStructureManager, ChunkAccess pChunk, GenerationStep.Carving pStep) {
    }

    @Override
    public void buildSurface(WorldGenRegion pLevel, StructureManager pStructureManager, RandomState pRandom, ChunkAccess pChunk) {
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion pLevel) {
    }

    /**
     * Fixed depth of 256 starting at getMinY's 0, which covers both levels written between y 64
     * and 89.
     */
    public int getGenDepth() {
        return 256;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender pBlender, RandomState pRandom, StructureManager pStructureManager, ChunkAccess chunkAccess) {
        ChunkPos pos = chunkAccess.getPos();
        // One mutable position is reused for every block write. Its x and z are chunk-local
        // (0..15) and its y is absolute.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        
        // Seed drawn from the world seed, so chunks generated after a restart line up with saved ones
        long seed = pRandom.getOrCreateRandomFactory(ResourceLocation.fromNamespaceAndPath("createconfigured", "liminal_generator")).at(BlockPos.ZERO).nextLong();

        // Blocks, with vanilla fallbacks when the mod blocks are missing
        Block concreteBlock = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "concrete")).orElse(Blocks.STONE);
        BlockState concrete = concreteBlock.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState wallState = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "yellow_wallpaper"))
                .map(Block::defaultBlockState).orElse(Blocks.YELLOW_CONCRETE.defaultBlockState());
        BlockState ceilingState = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "ceiling_tiles"))
                .map(Block::defaultBlockState).orElse(Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
        BlockState floorState = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "carpet"))
                .map(Block::defaultBlockState).orElse(Blocks.BROWN_WOOL.defaultBlockState());
        // The light block has no mod lookup; it is the vanilla ochre froglight in every world.
        BlockState lightState = Blocks.OCHRE_FROGLIGHT.defaultBlockState();
        BlockState darknessState = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "darkness"))
                .map(Block::defaultBlockState).orElse(Blocks.BLACK_CONCRETE.defaultBlockState());

        // Rare Darkness Room Logic (Chunk based - 40% chance)
        // Ensure first chunk (0,0) is never a darkness room for safety
        int cx = pos.getMiddleBlockX();
        int cz = pos.getMiddleBlockZ();
        // Distance in blocks from the chunk centre to x=0, z=0. The double casts keep the squares
        // from overflowing int.
        double distToSpawn = Math.sqrt((double) cx * cx + (double) cz * cz);
        
        boolean isDarknessChunk = false;
        // Only allow darkness rooms in chunks at least 1000 blocks from spawn
        if (distToSpawn >= 1000.0) {
            // The darkness roll is seeded by the chunk coordinates plus the world-derived seed, so
            // a chunk gets the same result every time it is generated. Example: chunk (70, 0)
            // seeds with 70 * 71213 + seed.
            Random chunkRandom = new Random(pos.x * 71213L + pos.z * 13007L + seed);
            isDarknessChunk = chunkRandom.nextFloat() < 0.4f;
        }

        // Layout Selection Logic
        // The layout is chosen per region of chunks (factor of 8).
        int mazeRegionX = pos.x >> 3; // 8x8 chunks per region
        int mazeRegionZ = pos.z >> 3;
        long layoutHash = mixSeed(mazeRegionX, mazeRegionZ, seed);
        // The cast happens before the modulo, so the remainder lies in -11..11 and abs maps it to
        // 0..11. Only 1 (pillars) and 3 (corridors) have their own branches; every other value
        // builds the cell maze.
        int layoutType = Math.abs((int) layoutHash % 12);

        // Structured layouts only appear on grid chunks away from spawn;
        // everywhere else falls back to Type 0 (Procedural default).
        double distToCenter = Math.sqrt(pos.x * pos.x + pos.z * pos.z);
        
        // Grid chunks lie every 10 chunks on both axes
        boolean isStartRegion = Math.floorMod(pos.x, 10) == 0 && Math.floorMod(pos.z, 10) == 0;

        // The hashed layout survives only on chunks whose x and z are both multiples of 10 and
        // that are at least 22 chunks from the origin. Example: chunk (20, 0) is 20 chunks out and
        // becomes type 0, while chunk (30, 0) keeps its hashed type from region (3, 0).
        if (distToCenter < 22 || !isStartRegion) {
            layoutType = 0;
        }

        /* Check for wall collision - if the darkness room intersects with walls, don't place it */
        if (isDarknessChunk) {
            // The checked square is the room's chunk-local 5..9 footprint. It runs after
            // layoutType is final, so it tests the walls this chunk will really build.
            int roomWallCheckXStart = 5, roomWallCheckXEnd = 9;
            int roomWallCheckZStart = 5, roomWallCheckZEnd = 9;
            boolean hasWallCollision = false;

            for (int z = roomWallCheckZStart; z <= roomWallCheckZEnd && !hasWallCollision; z++) {
                for (int x = roomWallCheckXStart; x <= roomWallCheckXEnd && !hasWallCollision; x++) {
                    int worldX = pos.getMinBlockX() + x;
                    int worldZ = pos.getMinBlockZ() + z;
                    if (checkWallAt(layoutType, worldX, worldZ, seed)) {
                        hasWallCollision = true;
                    }
                }
            }

            // If the darkness room would collide with walls, don't place it
            if (hasWallCollision) {
                // When the room is dropped, the chunk builds its normal layout in every column.
                isDarknessChunk = false;
            }
        }

        for (int x = 0; x < 16; x++) {
            int worldX = pos.getMinBlockX() + x;

            for (int z = 0; z < 16; z++) {
                int worldZ = pos.getMinBlockZ() + z;
                // Level 0 spans y 64..69 and level 1 spans y 84..89. Blocks below 64 and from 70
                // to 83 are never written here.
                int roomFloorY = 64;
                int roomCeilingY = 69;

                // Two stacked levels, 20 blocks apart; the second one has no lights
                for (int level = 0; level < 2; level++) {
                    int levelOffset = level * 20;
                    int floorY = roomFloorY + levelOffset;
                    int ceilingY = roomCeilingY + levelOffset;
                    boolean isUpperLevel = level == 1;

                    // Each level is six blocks tall: the floor, four open or wall rows, and the
                    // ceiling.
                    for (int y = floorY; y <= ceilingY; y++) {
                        mutable.set(x, y, z);

                        if (y == floorY) {
                            // Floor: darkness inside the darkness room on the first level, carpet elsewhere
                            if (isDarknessChunk && !isUpperLevel && x >= 5 && x <= 9 && z >= 5 && z <= 9) {
                                // Only apply darkness floor inside the core area (not the boundary walls)
                                if (x == 5 || x == 9 || z == 5 || z == 9) {
                                    // The room's outer ring keeps carpet under its concrete walls,
                                    // so darkness flooring appears only under the 3x3 interior
                                    // (6..8).
                                    chunkAccess.setBlockState(mutable, floorState, true);
                                } else {
                                    chunkAccess.setBlockState(mutable, darknessState, true);
                                }
                            } else {
                                chunkAccess.setBlockState(mutable, floorState, true);
                            }
                        } else if (y == ceilingY) {
                            // A light sits where worldX is a multiple of 6 and worldZ mod 6 is 0
                            // or 1, which gives a 1x2 strip every 6 blocks. Example: worldX 12,
                            // worldZ -5 gives floorMod 0 and 1, so the position is a grid spot.
                            boolean isGrid = Math.floorMod(worldX, 6) == 0 && (Math.floorMod(worldZ, 6) == 0 || Math.floorMod(worldZ, 6) == 1);
                            // The ceiling uses checkWallAt rather than the column's built blocks,
                            // so lights stay off columns that hold walls in the layout, even
                            // inside a darkness room.
                            boolean isWall = checkWallAt(layoutType, worldX, worldZ, seed);
                            if (isGrid && !isWall) {
                                // The upper level gets plain ceiling tiles on grid spots, so only
                                // level 0 is lit.
                                if (isUpperLevel) chunkAccess.setBlockState(mutable, ceilingState, false);
                                else chunkAccess.setBlockState(mutable, lightState, false);
                            } else {
                                chunkAccess.setBlockState(mutable, ceilingState, false);
                            }
                        } else {
                            // Darkness room in the middle of the chunk
                            if (isDarknessChunk && !isUpperLevel && x >= 5 && x <= 9 && z >= 5 && z <= 9) {
                                // Concrete shell filled with darkness
                                if (x == 5 || x == 9 || z == 5 || z == 9) {
                                    // Boundary walls - one door on the north side
                                    if (z == 5 && x == 7) {
                                        // The door is air in all four middle rows, so it is as
                                        // tall as the room.
                                        chunkAccess.setBlockState(mutable, air, false); // North door
                                    } else {
                                        chunkAccess.setBlockState(mutable, concrete, false); // Walls
                                    }
                                } else if (x == 7 && (z == 6 || z == 7)) {
                                    // Two-block-high passage leading in from the door
                                    if (y == floorY + 1 || y == floorY + 2) {
                                        // Air fills only the two rows above the floor at x 7, z 6
                                        // and 7. The darkness above and around it leaves a
                                        // two-high tunnel from the door toward the room's centre.
                                        chunkAccess.setBlockState(mutable, air, false); // Leave gap for passage
                                    } else {
                                        chunkAccess.setBlockState(mutable, darknessState, false);
                                    }
                                } else {
                                    chunkAccess.setBlockState(mutable, darknessState, false);
                                }
                            } else if (layoutType == 1) {
                                // Pillars: 2x2 pillars repeating every 8 blocks
                                int mx = Math.floorMod(worldX, 8);
                                int mz = Math.floorMod(worldZ, 8);
                                // Example: worldX 17 and worldZ 8 give mx 1 and mz 0, so that
                                // column is wallpaper from floor to ceiling.
                                boolean isPillar = (mx == 0 || mx == 1) && (mz == 0 || mz == 1);

                                if (isPillar) {
                                    chunkAccess.setBlockState(mutable, wallState, false);
                                } else {
                                    chunkAccess.setBlockState(mutable, air, false);
                                }
                            } else if (layoutType == 3) {
                                // Town Hall Corridor: main corridor with low branch corridors
                                int lx = Math.floorMod(worldX, 32);
                                // Every 32 blocks along x, a 5-wide corridor (lx 14..18) stays
                                // open at full height.
                                boolean mainCorridor = lx >= 14 && lx <= 18;

                                int zMaze = Math.floorMod(worldZ, 3);
                                // Two of every three z rows are branch rows. They are opened only
                                // from floorY+1 to floorY+3, so their top middle row stays
                                // wallpaper and the branches are lower than the main corridor.
                                boolean branchCorridor = (zMaze == 0 || zMaze == 1);

                                if (mainCorridor) {
                                    chunkAccess.setBlockState(mutable, air, false);
                                } else if (branchCorridor && y >= floorY + 1 && y <= floorY + 3) {
                                    chunkAccess.setBlockState(mutable, air, false);
                                } else {
                                    chunkAccess.setBlockState(mutable, wallState, false);
                                }
                            } else {
                                // Large Cell Maze Logic
                                int cellSize = 9;
                                int wallThickness = 2;

                                // floorDiv and floorMod keep cells aligned across negative
                                // coordinates. Example: worldX -1 gives cellX -1 and innerX 8, and
                                // worldX 9 gives cellX 1 and innerX 0, a wall column.
                                int cellX = Math.floorDiv(worldX, cellSize);
                                int cellZ = Math.floorDiv(worldZ, cellSize);
                                int innerX = Math.floorMod(worldX, cellSize);
                                int innerZ = Math.floorMod(worldZ, cellSize);

                                long cellHash = mixSeed(cellX, cellZ, seed);
                                long eastHash = mixSeed(cellX + 1, cellZ, seed);
                                long southHash = mixSeed(cellX, cellZ + 1, seed);

                                // Consistent connectivity for cell edges
                                long northHash = mixSeed(cellX, cellZ - 1, seed);
                                long westHash = mixSeed(cellX - 1, cellZ, seed);

                                // Each shared edge is decided by the same pair of hashes from both
                                // sides. This cell's connN uses cellHash and northHash, which are
                                // the southHash and cellHash the cell to the north uses for its
                                // connS; connW and connE pair up the same way.
                                boolean connN = cellHash % 2 == 0 || northHash % 2 == 0;
                                boolean connS = southHash % 2 == 0 || cellHash % 2 == 0;
                                boolean connW = cellHash % 3 == 0 || westHash % 3 == 0;
                                boolean connE = eastHash % 3 == 0 || cellHash % 3 == 0;
                                
                                int connCount = (connN?1:0) + (connS?1:0) + (connW?1:0) + (connE?1:0);
                                // Adds one more opening to a cell that counted one or none, on an
                                // edge this cell carves itself.
                                if (connCount <= 1) {
                                    // Example: a cell whose only edge is east, with an odd
                                    // cellHash, has its west edge opened here. The west
                                    // neighbour's own connE is not changed by this step.
                                    if (cellHash % 2 == 0) connN = true; else connW = true;
                                }

                                boolean isWall = false;

                                // Walls run along the north and west edges of each cell
                                if (innerX < wallThickness || innerZ < wallThickness) {
                                    // Each cell draws only its own north and west walls, 2 blocks
                                    // thick. South and east openings come from the neighbours'
                                    // north and west carving. The 2x2 corner where both strips
                                    // meet stays wall, because neither carve condition covers it.
                                    isWall = true; 
                                    // Carve NW edge connections
                                    if (innerZ < wallThickness && innerX >= wallThickness && connN) isWall = false; // N
                                    if (innerX < wallThickness && innerZ >= wallThickness && connW) isWall = false; // W
                                }
                                
                                // About one cell in 17, by hash, loses all its wall blocks, corner
                                // included, which leaves an open room in the maze.
                                if (isWall && cellHash % 17 == 0) isWall = false;

                                if (isWall) {
                                    chunkAccess.setBlockState(mutable, wallState, false);
                                } else {
                                    chunkAccess.setBlockState(mutable, air, false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // All blocks are already written, so the future is returned already complete and no work
        // is deferred to another thread.
        return CompletableFuture.completedFuture(chunkAccess);
    }

    /**
     * Answers whether the middle rows at a world column are wall for the given layout. It uses the
     * same hashes and rules as fillFromNoise, and ignores the darkness room.
     */
    private boolean checkWallAt(int layoutType, int worldX, int worldZ, long seed) {
        if (layoutType == 1) {
            int mx = Math.floorMod(worldX, 8);
            int mz = Math.floorMod(worldZ, 8);
            return (mx == 0 || mx == 1) && (mz == 0 || mz == 1);
        } else if (layoutType == 3) {
            // Town Hall Corridor layout
            int lx = Math.floorMod(worldX, 32);
            boolean mainCorridor = lx >= 14 && lx <= 18;
            int zMaze = Math.floorMod(worldZ, 3);
            boolean branchCorridor = (zMaze == 0 || zMaze == 1);
            // Branch rows count as open here even though their top middle row is wallpaper in the
            // built chunk.
            return !mainCorridor && !branchCorridor; // Wall if not in corridor
        } else {
            int cellSize = 9;
            int wallThickness = 2;
            int cellX = Math.floorDiv(worldX, cellSize);
            int cellZ = Math.floorDiv(worldZ, cellSize);
            int localX = Math.floorMod(worldX, cellSize);
            int localZ = Math.floorMod(worldZ, cellSize);

            long cellHash = mixSeed(cellX, cellZ, seed);
            long eastHash = mixSeed(cellX + 1, cellZ, seed);
            long southHash = mixSeed(cellX, cellZ + 1, seed);
            long northHash = mixSeed(cellX, cellZ - 1, seed);
            long westHash = mixSeed(cellX - 1, cellZ, seed);

            boolean connN = cellHash % 2 == 0 || northHash % 2 == 0;
            boolean connS = southHash % 2 == 0 || cellHash % 2 == 0;
            boolean connW = cellHash % 3 == 0 || westHash % 3 == 0;
            boolean connE = eastHash % 3 == 0 || cellHash % 3 == 0;

            int connCount = (connN?1:0) + (connS?1:0) + (connW?1:0) + (connE?1:0);
            if (connCount <= 1) {
                if (cellHash % 2 == 0) connN = true; else connW = true;
            }

            boolean isWall = false;
            if (localX < wallThickness || localZ < wallThickness) {
                isWall = true;
                if (localZ < wallThickness && localX >= wallThickness && connN) isWall = false;
                if (localX < wallThickness && localZ >= wallThickness && connW) isWall = false;
            }
            if (isWall && cellHash % 17 == 0) isWall = false;
            return isWall;
        }
    }

    private long mixSeed(int x, int z, long seed) {
        // The coordinates and seed are combined linearly, then shifts, XORs and multiplications
        // mix the bits so neighbouring cells or regions get unrelated values.
        long h = seed + x * 312121L + z * 37476139L;
        h = (h ^ (h >>> 16)) * 2246822507L;
        h = (h ^ (h >>> 13)) * 3266489909L;
        // The result is made non-negative so callers can test parity with % 2, % 3 and % 17.
        return Math.abs(h ^ (h >>> 16));
    }

    /**
     * Sea level is one block below the first floor.
     */
    public int getSeaLevel() {
        return 63;
    }

    public int getMinY() {
        return 0;
    }

    /**
     * Every column reports the same base height, 64, which equals the level-0 floor height,
     * whatever the heightmap type.
     */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return 64;
    }

    /**
     * Returns a column with minimum Y 64 and no block states, whatever the position.
     */
    public NoiseColumn getBaseColumn(int blockX, int blockZ, LevelHeightAccessor levelHeightAccessor, RandomState randomState) {
        return new NoiseColumn(64, new BlockState[0]);
    }

    /**
     * No generator-specific lines are added to the debug screen.
     */
    @Override
    public void addDebugScreenInfo(List<String> pInfo, RandomState pRandom, BlockPos pPos) {
    }
}
