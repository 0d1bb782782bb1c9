/*
 * Checks how the smiler stands and turns, and its natural spawn rules. turnsTo spawns a fresh
 * smiler at 5.5, 64, 0.5, ticks once, confirms it did not move and returns its six yaw values. The
 * facing test changes which player counts by game mode and distance. The spawn test tries a
 * concrete floor and a stone floor, peaceful difficulty and a nearby light, then reads the level's
 * biome file for the smiler's monster entry.
 */
package com.evvator.createconfigured.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.TestHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SmilerEntityTest {
    private final TestHost host = new TestHost();

    /**
     * A new smiler is made on each call, so every reading starts from yaw 0; after one tick the
     * current and previous body and head yaw must all agree.
     */
    private List<Float> turnsTo() {
        var smiler = ModEntities.SMILER.get().create(host.player.level());
        smiler.moveTo(5.5, 64, 0.5, 0, 0);
        host.player.level().addFreshEntity(smiler);
        host.server.tick();
        assertEquals(List.of(5.5, 64.0, 0.5), List.of(smiler.getX(), smiler.getY(), smiler.getZ()));
        return List.of(smiler.getYRot(), smiler.yBodyRot, smiler.yHeadRot, smiler.yRotO, smiler.yBodyRotO, smiler.yHeadRotO);
    }

    @Test
    void standsStillAndFacesNearestSurvivalPlayerInTenBlocks() {
        // With both players in survival the smiler turns to yaw 90. With the host in creative it
        // faces the other player 10 blocks toward negative z, yaw -180. With the host a spectator
        // and the other player moved 10.5 blocks east, beyond ten, it stays at 0.
        var other = host.server.joinPlayer("Other", 0);
        other.moveTo(5.5, 64, -9.5, 0, 0);
        assertEquals(List.of(90F, 90F, 90F, 90F, 90F, 90F), turnsTo());
        host.player.setGameMode(GameType.CREATIVE);
        assertEquals(-180F, turnsTo().get(0));
        host.player.setGameMode(GameType.SPECTATOR);
        other.moveTo(16, 64, 0.5, 0, 0);
        assertEquals(0F, turnsTo().get(0));
    }

    @Test
    void spawnsOnDarkConcreteOnlyAndLevelOneListsIt() throws Exception {
        var level = host.level("habitable_zone");
        // pos stands on concrete, and the spot 16 blocks north stands on stone; only the concrete
        // spot passes.
        BlockPos pos = new BlockPos(3, 61, 0), stone = new BlockPos(3, 61, -16);
        level.setBlock(pos.below(), CreateConfigured.CONCRETE.get().defaultBlockState(), 3);
        level.setBlock(stone.below(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(List.of(true, false), List.of(spawns(level, pos), spawns(level, stone)));
        // Peaceful difficulty blocks the spawn even on concrete.
        host.server.setDifficulty(Difficulty.PEACEFUL);
        assertFalse(spawns(level, pos));
        host.server.setDifficulty(Difficulty.NORMAL);
        // A sea lantern five blocks above lights the spot enough to block the spawn.
        level.setBlock(pos.offset(0, 5, 0), Blocks.SEA_LANTERN.defaultBlockState(), 3);
        assertFalse(spawns(level, pos));

        // The level uses one fixed biome. Its JSON under data must list the smiler first among the
        // monster spawners, with whitespace ignored.
        String biome = ((FixedBiomeSource) level.getGenerator().getBiomeSource()).biome().getPath();
        String json = new String(getClass().getResourceAsStream("/data/createconfigured/worldgen/biome/" + biome + ".json").readAllBytes());
        assertTrue(json.replaceAll("\\s", "").contains("\"monster\":[{\"type\":\"createconfigured:smiler\""));
    }

    private boolean spawns(ServerLevel level, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(ModEntities.SMILER.get(), level, MobSpawnType.NATURAL, pos, host.player.getRandom());
    }
}
