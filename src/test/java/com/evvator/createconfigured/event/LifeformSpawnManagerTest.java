/*
 * Checks the per-player timer that spawns the lifeform in liminal_zone, stored as
 * LifeformSpawnTimer in persistent data. At 600 a spawn is tried 20 to 50 blocks away on each
 * axis, out of the player's sight; a failed try sets the timer back to 500 and a success sets it
 * to 0. With a lifeform already present the timer reaches 600 without a second spawn, and it does
 * not advance outside that level.
 */
package com.evvator.createconfigured.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.entity.LifeformEntity;
import com.evvator.createconfigured.entity.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class LifeformSpawnManagerTest {
    private final TestHost host = new TestHost();
    private final ServerLevel zone = host.level("liminal_zone");

    /**
     * Lifeforms within 200 blocks of the origin on x and z, between y 0 and 256.
     */
    private List<LifeformEntity> lifeforms() {
        return zone.getEntitiesOfClass(LifeformEntity.class, new AABB(-200, 0, -200, 200, 256, 200));
    }

    private int timer() {
        return host.player.getPersistentData().getInt("LifeformSpawnTimer");
    }

    private void fill(int r, int y0, int y1, BlockState state) {
        for (int x = -r; x <= r; x++) for (int y = y0; y <= y1; y++) for (int z = -r; z <= r; z++)
            zone.setBlock(new BlockPos(x, y, z), state, 3);
    }

    @Test
    void spawnsOutOfSightAfter600TicksElseRetries100TicksLater() {
        // In an open air box 55 blocks around, one tick takes 599 to 600, the try fails with every
        // spot in view, and the timer drops to 500.
        fill(55, 65, 69, Blocks.AIR.defaultBlockState());
        host.player.teleportTo(zone, 0.5, 65, 0.5, 0, 0);
        host.player.getPersistentData().putInt("LifeformSpawnTimer", 599);
        host.server.tick();
        assertEquals(List.of(500, 0), List.of(timer(), lifeforms().size()));

        // Walls the player into a one-block cell two high, so every spot is out of sight. 99 ticks
        // bring no lifeform, and the hundredth reaches 600 and spawns one.
        fill(1, 65, 67, Blocks.STONE.defaultBlockState());
        fill(0, 65, 66, Blocks.AIR.defaultBlockState());
        host.server.tick(99);
        assertEquals(0, lifeforms().size());
        host.server.tick();
        LifeformEntity lifeform = lifeforms().get(0);
        BlockPos at = lifeform.blockPosition();
        int dx = Math.abs(at.getX()), dz = Math.abs(at.getZ());
        // Its offset on each axis lies between 20 and 50, in a two-high air gap on a solid floor.
        assertTrue(dx >= 20 && dx <= 50 && dz >= 20 && dz <= 50, at::toString);
        assertTrue(zone.getBlockState(at).isAir() && zone.getBlockState(at.above()).isAir());
        assertTrue(zone.getBlockState(at.below()).isSolid());
        assertEquals(0, timer());
    }

    @Test
    void timerHoldsWithALifeformNearAndNothingHappensOutsideLevelZero() {
        // In the starting level the timer stays at 599 after a tick.
        host.player.getPersistentData().putInt("LifeformSpawnTimer", 599);
        host.server.tick();
        assertEquals(599, timer());

        host.player.teleportTo(zone, 0.5, 65, 0.5, 0, 0);
        LifeformEntity near = ModEntities.LIFEFORM.get().create(zone);
        near.moveTo(100.5, 65, 100.5, 0, 0);
        zone.addFreshEntity(near);
        host.server.tick();
        // One lifeform already present at 100, 100 lets the timer reach 600 with no second spawn.
        assertEquals(List.of(600, 1), List.of(timer(), lifeforms().size()));
    }
}
