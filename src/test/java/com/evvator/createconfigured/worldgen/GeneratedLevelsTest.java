/*
 * Samples generated chunks of the liminal_zone and habitable_zone levels and checks blocks at
 * fixed heights. For level 0, it checks the two-storey layout of yellow concrete walls with lights
 * over a six-block grid. It also checks that every maze cell has an opening and that a second host
 * builds the same maze. Darkness rooms must lie beyond 1000 blocks of the origin, and the darkness
 * block must have no collision. For level 1, it checks floors, fixtures and barrel loot, with
 * counts held to loose ranges. b reads from a chunk at in-chunk x and z, while getBlockEntityNbt
 * below is given world coordinates.
 */
package com.evvator.createconfigured.worldgen;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.block.DarknessBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GeneratedLevelsTest {
    private final TestHost host = new TestHost();
    private final ServerLevel level0 = host.level("liminal_zone");
    private final Block dark = mod("darkness"), concrete = mod("concrete");

    private static Block mod(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("createconfigured", path));
    }

    private static Block b(ChunkAccess c, int x, int y, int z) {
        return c.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /** The first darkness room beyond 1000 blocks, after checking that none lies within. */
    private ChunkAccess darknessRoom() {
        ChunkAccess room = null;
        for (int cx = 50; cx < 90; cx++) {
            for (int cz = 0; cz < 8; cz++) {
                ChunkAccess c = level0.getChunk(cx, cz);
                // Distance is measured to the chunk centre. For cx 62, cz 0 that is hypot(1000,
                // 8), about 1000.03, just outside; cx 61 gives 984.
                boolean near = Math.hypot(cx * 16 + 8, cz * 16 + 8) < 1000;
                // A room is recognised by darkness at in-chunk (6, 64, 6).
                if (b(c, 6, 64, 6) == dark) {
                    assertFalse(near, "darkness room in chunk " + cx + "," + cz);
                    // Scanning goes on after the first find, so any nearer room still fails the
                    // test.
                    if (room == null) room = c;
                }
            }
        }
        // Fails if the scanned band of cx 50 to 89, cz 0 to 7 holds no room.
        assertNotNull(room);
        return room;
    }

    @Test
    void levelZeroHasAFloorALitCeilingOverTheOpenColumnsAndAnUnlitSecondStorey() {
        int walls = 0;
        // The step is 1 below zero and 10 from zero, so cx and cz take -2, -1, 0, 10, 20 and 30:
        // 36 chunks, including two on the negative side.
        for (int cx = -2; cx < 40; cx += cx < 0 ? 1 : 10) {
            for (int cz = -2; cz < 40; cz += cz < 0 ? 1 : 10) {
                ChunkAccess c = level0.getChunk(cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        boolean wall = b(c, x, 65, z) == YELLOW_CONCRETE;
                        // Grid lights sit where world x is a multiple of 6 and world z mod 6 is 0
                        // or 1. floorMod keeps negatives right: cx -1, x 10 gives world x -6, mod
                        // 0.
                        boolean grid = Math.floorMod(cx * 16 + x, 6) == 0 && Math.floorMod(cz * 16 + z, 6) < 2;
                        // Floors at y 64 and 84 are wool. The lower ceiling at y 69 is lit on grid
                        // columns without a wall, while the upper ceiling at y 89 is all slab.
                        assertEquals(List.of(BROWN_WOOL, BROWN_WOOL, grid && !wall ? OCHRE_FROGLIGHT : SMOOTH_STONE_SLAB, SMOOTH_STONE_SLAB),
                                List.of(b(c, x, 64, z), b(c, x, 84, z), b(c, x, 69, z), b(c, x, 89, z)));
                        for (int y = 65; y < 69; y++) {
                            assertTrue(b(c, x, y, z) == AIR || b(c, x, y, z) == YELLOW_CONCRETE);
                            // Each block of the upper storey repeats the one 20 below, so the
                            // walls are copied upward.
                            assertEquals(b(c, x, y, z), b(c, x, y + 20, z));
                        }
                        if (wall) walls++;
                    }
                }
            }
        }
        // Needs at least one wall, so a level that is all air cannot pass.
        assertTrue(walls > 0);
    }

    @Test
    void everyMazeCellHasAnOpeningAndARestartedServerBuildsTheSameMaze() {
        ServerLevel restarted = new TestHost().level("liminal_zone");
        for (int cellX = -20; cellX < 20; cellX++) {
            for (int cellZ = -20; cellZ < 20; cellZ++) {
                // walls 2 thick on each 9-block cell's north and west edges; its east and south
                // edges are the next cells' west and north walls
                int x = cellX * 9, z = cellZ * 9;
                boolean open = false;
                // Probes sit mid-edge at y 65: (5, 0) north and (0, 5) west, and (9, 5) and (5, 9)
                // are the neighbouring cells' walls, which form this cell's east and south. One
                // air block counts as an opening.
                for (int[] edge : new int[][] {{5, 0}, {0, 5}, {9, 5}, {5, 9}}) {
                    BlockPos pos = new BlockPos(x + edge[0], 65, z + edge[1]);
                    open |= level0.getBlockState(pos).getBlock() == AIR;
                    assertEquals(level0.getBlockState(pos).getBlock(), restarted.getBlockState(pos).getBlock());
                }
                assertTrue(open, "sealed cell " + cellX + "," + cellZ);
            }
        }
    }

    @Test
    void darknessRoomsLieOnlyBeyondAThousandBlocksInAConcreteShellWithANorthDoor() {
        ChunkAccess c = darknessRoom();
        // The shell spans in-chunk x and z 5 to 9 around darkness at 6 to 8. Concrete is checked
        // on the west, east and south faces at x 5, x 9 and z 9. Air is checked in the north face
        // at x 7, z 5 (y 65 and 68) and inside at y 65 and 66. The wool at (5, 64, 5) and (6, 84,
        // 6) shows the floor and the upper storey left as usual.
        assertEquals(List.of(dark, dark, dark, BROWN_WOOL, BROWN_WOOL, concrete, concrete, concrete, AIR, AIR, AIR, AIR),
                List.of(b(c, 6, 64, 6), b(c, 8, 68, 8), b(c, 7, 67, 6), b(c, 5, 64, 5), b(c, 6, 84, 6), b(c, 5, 66, 7),
                        b(c, 9, 65, 8), b(c, 7, 68, 9), b(c, 7, 65, 5), b(c, 7, 68, 5), b(c, 7, 65, 6), b(c, 7, 66, 7)));
    }

    @Test
    void darknessBlockHasNoCollisionAndNoOcclusion() {
        BlockState state = dark.defaultBlockState();
        assertInstanceOf(DarknessBlock.class, dark);
        assertFalse(state.canOcclude());
        assertFalse(state.isCollisionShapeFullBlock(level0, BlockPos.ZERO));

        ChunkAccess c = darknessRoom();
        Vec3 from = new Vec3(c.getPos().getMinBlockX() + 6.5, 67.5, c.getPos().getMinBlockZ() + 6.5);
        // Both rays start inside the room at y 67.5. The diagonal ends at in-chunk (8.5, 8.5),
        // still among darkness blocks, so it misses.
        assertEquals(HitResult.Type.MISS, level0.clip(new ClipContext(from, from.add(2, 0, 2), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)).getType());
        // The eastward ray reaches x 9, the concrete shell, and hits.
        assertEquals(HitResult.Type.BLOCK, level0.clip(new ClipContext(from, from.add(3, 0, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)).getType());
    }

    @Test
    void levelOneHasConcreteFloorAndCeilingPillarsVentsLightsAndAlmondWaterBarrels() {
        ServerLevel level1 = host.level("habitable_zone");
        int damp = 0, lit = 0, barrelChunks = 0;
        for (int cx = 0; cx < 10; cx++) {
            for (int cz = -5; cz < 5; cz++) {
                ChunkAccess c = level1.getChunk(cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // Every floor block at y 60 is either polished andesite, counted as damp,
                        // or concrete.
                        if (b(c, x, 60, z) == POLISHED_ANDESITE) damp++;
                        else assertEquals(concrete, b(c, x, 60, z));
                        assertEquals(concrete, b(c, x, 67, z));
                    }
                }
                Block light = b(c, 8, 66, 5);
                if (light == SEA_LANTERN) lit++;
                // The light slot at (8, 66, 5) is a sea lantern or deepslate tiles, and (8, 66,
                // 10) must hold the same block, so a chunk's two lights are on or off together.
                // Iron blocks sit at (6, 66, 3) and (13, 66, 8).
                assertEquals(List.of(concrete, concrete, AIR, IRON_BLOCK, IRON_BLOCK, light, light == SEA_LANTERN ? light : DEEPSLATE_TILES),
                        List.of(b(c, 0, 61, 0), b(c, 2, 66, 2), b(c, 4, 63, 4), b(c, 6, 66, 3), b(c, 13, 66, 8), b(c, 8, 66, 10), light));
                BlockState trapdoor = c.getBlockState(new BlockPos(8, 65, 7));
                assertEquals(List.of(IRON_TRAPDOOR, Half.TOP), List.of(trapdoor.getBlock(), trapdoor.getValue(TrapDoorBlock.HALF)));

                int water = 0;
                for (int[] spot : new int[][] {{3, 1}, {3, 2}, {2, 3}, {1, 3}}) {
                    if (b(c, spot[0], 61, spot[1]) != BARREL) continue;
                    // World coordinates are needed here: cx 1, cz -5, spot (3, 1) gives x 19, z
                    // -79.
                    CompoundTag barrel = c.getBlockEntityNbt(new BlockPos(cx * 16 + spot[0], 61, cz * 16 + spot[1]));
                    for (var item : (ListTag) barrel.get("Items")) {
                        assertEquals("createconfigured:almond_water", ((CompoundTag) item).getString("id"));
                        water += ((CompoundTag) item).getInt("count");
                    }
                }
                // Only chunks with a barrel at (1, 3) are counted, and their summed bottles must
                // be 10 to 14.
                if (b(c, 1, 61, 3) == BARREL) {
                    barrelChunks++;
                    assertTrue(water >= 10 && water <= 14, "water " + water);
                }
            }
        }
        // There are 100 chunks, so 25,600 floor blocks: damp covers about 11.7 to 18.4 percent.
        // Lit and barrel chunks are counts out of 100, with exclusive bounds.
        assertTrue(damp > 3000 && damp < 4700, "damp " + damp);
        assertTrue(lit > 10 && lit < 45, "lit " + lit);
        assertTrue(barrelChunks > 5 && barrelChunks < 35, "barrels " + barrelChunks);
    }
}
