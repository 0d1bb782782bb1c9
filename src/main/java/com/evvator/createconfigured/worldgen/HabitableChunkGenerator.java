/*
 * Generates every chunk as the same flat enclosed layer: a floor at y=60, a ceiling at y=67 and
 * open air from 61 to 66. It adds a 3x3 pillar, vent lines, one light fixture and, in some chunks,
 * barrels of almond water. Every random choice comes from a value derived from the world seed,
 * mixed with chunk or column coordinates, so a seed always reproduces the same layout.
 * fillFromNoise does all of the placement. The other generator hooks are empty or return
 * constants.
 */
package com.evvator.createconfigured.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class HabitableChunkGenerator extends ChunkGenerator {

    /**
     * Only the biome source is stored, under "biome_source", so a generator rebuilt from data
     * differs only in its biomes.
     */
    public static final MapCodec<HabitableChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
    ).apply(instance, HabitableChunkGenerator::new));

    public HabitableChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() { 
        return CODEC; 
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunkAccess) {
        ChunkPos chunkPos = chunkAccess.getPos();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        // Every roll below, per chunk and per column, is mixed with this value, drawn from the world seed.
        long seed = randomState.getOrCreateRandomFactory(ResourceLocation.fromNamespaceAndPath("createconfigured", "habitable_generator")).at(BlockPos.ZERO).nextLong();

        // Falls back to stone when the concrete ID is not registered or is not a block item; the
        // vent lookup below falls back to iron block the same way.
        Block concreteBlock = Blocks.STONE;
        Optional<Item> concreteOpt = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "concrete"));
        if (concreteOpt.isPresent() && concreteOpt.get() instanceof BlockItem concreteBlockItem) {
            concreteBlock = concreteBlockItem.getBlock();
        }

        Block ventBlock = Blocks.IRON_BLOCK;
        Optional<Item> ventOpt = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "industrial_vent"));
        if (ventOpt.isPresent() && ventOpt.get() instanceof BlockItem ventBlockItem) {
            ventBlock = ventBlockItem.getBlock();
        }

        BlockState baseConcrete = concreteBlock.defaultBlockState();
        BlockState industrialVent = ventBlock.defaultBlockState();
        BlockState dampFloor = Blocks.POLISHED_ANDESITE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        BlockState seaLantern = Blocks.SEA_LANTERN.defaultBlockState();
        BlockState deadLight = Blocks.DEEPSLATE_TILES.defaultBlockState();

        // The top half makes the trapdoor sit against the upper face of y=65, directly under the
        // light.
        BlockState trapdoor = Blocks.IRON_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.TOP);
        BlockState barrel = Blocks.BARREL.defaultBlockState();

        // The generator is seeded by the chunk coordinates, so the barrel roll and barrel contents
        // repeat for a given chunk and seed.
        Random rand = new Random(chunkPos.x * 31913L + chunkPos.z * 19003L + seed);
        boolean spawnBarrelsHere = rand.nextFloat() < 0.18F;

        for (int x = 0; x < 16; ++x) {
            int worldX = chunkPos.getMinBlockX() + x;
            for (int z = 0; z < 16; ++z) {
                int worldZ = chunkPos.getMinBlockZ() + z;
                // Chunk minimum coordinates are multiples of 16, so gridX equals x and gridZ
                // equals z, and every chunk gets the same grid.
                int gridX = Math.floorMod(worldX, 16);
                int gridZ = Math.floorMod(worldZ, 16);
                long localHash = mixLocalSeed(worldX, worldZ, seed);

                // About 15% of columns get the damp floor, chosen per column from the hash.
                BlockState floorState = (localHash % 100L < 15L) ? dampFloor : baseConcrete;
                chunkAccess.setBlockState(mutablePos.set(x, 60, z), floorState, true);
                chunkAccess.setBlockState(mutablePos.set(x, 67, z), baseConcrete, false);

                // Clearing the whole gap first lets the later steps overwrite single blocks. The
                // order matters: pillars replace air, then vents and lights replace ceiling-level
                // blocks.
                for (int y = 61; y <= 66; ++y) {
                    chunkAccess.setBlockState(mutablePos.set(x, y, z), air, false);
                }

                boolean isPillar = gridX >= 0 && gridX <= 2 && gridZ >= 0 && gridZ <= 2;
                if (isPillar) {
                    for (int y = 61; y <= 66; ++y) {
                        chunkAccess.setBlockState(mutablePos.set(x, y, z), baseConcrete, false);
                    }
                }

                // Vents run along x=6, x=12 and z=8 at y=66, which leaves a crossing grid of vent
                // lines in the top air layer.
                if (!isPillar && (gridX == 6 || gridX == 12 || gridZ == 8)) {
                    chunkAccess.setBlockState(mutablePos.set(x, 66, z), industrialVent, false);
                }

                // Light fixture — the light block sits at y=66, trapdoor hangs at y=65
                boolean isLightFixtureArea = gridX == 8 && gridZ >= 5 && gridZ <= 10;
                if (isLightFixtureArea && !isPillar) {
                    // The hash uses the chunk's minimum corner, not the column, so all six light
                    // blocks of a fixture share one outcome. About 73% of fixtures come out burnt
                    // out. At (8, 8) a vent is placed first and then replaced by the light.
                    long fixtureHash = mixLocalSeed(chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(), seed);
                    boolean isBurntOut = fixtureHash % 100L < 73L;
                    BlockState lightState = isBurntOut ? deadLight : seaLantern;
                    chunkAccess.setBlockState(mutablePos.set(x, 66, z), lightState, false);

                    // Iron trapdoor hanging from the ceiling below the light
                    chunkAccess.setBlockState(mutablePos.set(x, 65, z), trapdoor, false);
                }
            }
        }

        // Barrels
        if (spawnBarrelsHere) {
            Optional<Item> waterItemOpt = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "almond_water"));
            if (waterItemOpt.isPresent()) {
                String targetItemId = "createconfigured:almond_water";
                // The total is 10 to 14 bottles for the cluster.
                int remainingWater = 10 + rand.nextInt(5);
                // These four spots wrap the outer corner of the pillar at local 0..2.
                int[][] clusterCoords = {{3, 1}, {3, 2}, {2, 3}, {1, 3}};
                
                for (int i = 0; i < clusterCoords.length; ++i) {
                    // Each of the first two spots is skipped half the time; the last two always
                    // get a barrel.
                    if (rand.nextBoolean() && i < 2) continue;
                    int bx = clusterCoords[i][0];
                    int bz = clusterCoords[i][1];
                    chunkAccess.setBlockState(mutablePos.set(bx, 61, bz), barrel, false);
                    
                    // Barrels before the last take a random 0 to half of what remains, and the
                    // last barrel takes the rest, so the placed barrels hold the full total. For
                    // example, with 12 left, nextInt(7) might give 4, leaving 8. A skipped spot
                    // takes nothing, so its share passes on to later barrels.
                    int barrelShare = (i == clusterCoords.length - 1) ? remainingWater : rand.nextInt((remainingWater / 2) + 1);
                    remainingWater -= barrelShare;
                    
                    // The block entity tag carries world coordinates, computed from the chunk's
                    // minimum corner plus the local offset.
                    BlockPos absolutePos = new BlockPos(chunkPos.getMinBlockX() + bx, 61, chunkPos.getMinBlockZ() + bz);
                    CompoundTag barrelTag = new CompoundTag();
                    barrelTag.putString("id", "minecraft:barrel");
                    barrelTag.putInt("x", absolutePos.getX());
                    barrelTag.putInt("y", absolutePos.getY());
                    barrelTag.putInt("z", absolutePos.getZ());
                    
                    ListTag inventoryList = new ListTag();
                    int itemsAdded = 0;
                    boolean[] filledSlots = new boolean[27];
                    
                    // Each pass claims an unused random slot for a stack of at most 64. The share
                    // is never more than 14, so one stack holds it all. A share of 0 skips the
                    // loop and leaves the barrel empty.
                    while (itemsAdded < barrelShare) {
                        int slot = rand.nextInt(27);
                        if (!filledSlots[slot]) {
                            filledSlots[slot] = true;
                            int stack = Math.min(barrelShare - itemsAdded, 64);
                            CompoundTag itemTag = new CompoundTag();
                            itemTag.putByte("Slot", (byte) slot);
                            itemTag.putString("id", targetItemId);
                            itemTag.putInt("count", stack);
                            inventoryList.add(itemTag);
                            itemsAdded += stack;
                        }
                    }
                    barrelTag.put("Items", inventoryList);
                    // The chunk keeps this tag for the barrel at the x/y/z it names, with the
                    // Items list as the barrel's contents.
                    chunkAccess.setBlockEntityNbt(barrelTag);
                }
            }
        }

        // All placement above runs on the calling thread, so the future is returned already
        // complete.
        return CompletableFuture.completedFuture(chunkAccess);
    }
    
    /**
     * Adds the coordinates to the seed with separate multipliers, then runs three xor-shift
     * rounds, the first two each followed by a multiply, so neighbouring columns get unrelated
     * values. Math.abs is taken before the % 100 checks made by the callers.
     */
    private long mixLocalSeed(int x, int z, long seed) {
        long h = seed + x * 912121L + z * 47476139L;
        h = (h ^ (h >>> 16)) * 2246822507L;
        h = (h ^ (h >>> 13)) * 3266489909L;
        return Math.abs(h ^ (h >>> 16));
    }

    /**
     * Carving, surface building and mob spawning do nothing here, so the chunk holds only the
     * blocks placed by fillFromNoise.
     */
    @Override public void applyCarvers(WorldGenRegion level, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunkAccess, GenerationStep.Carving step) {}
    @Override public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}
    @Override public void spawnOriginalMobs(WorldGenRegion region) {}
    @Override public int getGenDepth() { return 256; }
    @Override public int getSeaLevel() { return 63; }
    @Override public int getMinY() { return 0; }
    /**
     * Reports a fixed height of 64 and an empty noise column for every position, whatever is
     * actually placed there.
     */
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return 64; }
    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) { return new NoiseColumn(64, new BlockState[0]); }
    @Override public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) { }
}
