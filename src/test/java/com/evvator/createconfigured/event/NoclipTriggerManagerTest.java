/*
 * Covers the ways the player is sent into or between the mod's levels: landing after a fall of at
 * least 10 blocks, a one-in-a-hundred jump outside the mod levels, 12000 ticks spent in vanilla
 * dimensions, and touching the darkness block in liminal_zone. assertNoclipped fixes the expected
 * arrival: liminal_zone at the same x and z, y 66, fall distance reset, and four chat lines with
 * the same colour prefix ending in the error code.
 */
package com.evvator.createconfigured.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.TestHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class NoclipTriggerManagerTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer p = host.player;
    private final ServerLevel level0 = host.level("liminal_zone");

    /**
     * Teleports to y 65, z 0.5 and ticks once, so per-tick checks see the new position.
     */
    private void at(ServerLevel level, double x) {
        p.teleportTo(level, x, 65, 0.5, 0, 0);
        host.server.tick();
    }

    private void assertNoclipped(double x) {
        assertEquals(List.of(level0, x, 66.0, 0.5, 0.0F), List.of(p.level(), p.getX(), p.getY(), p.getZ(), p.fallDistance));
        assertEquals(4, host.received().chat.size());
        assertTrue(host.received().chat.stream().allMatch(line -> line.startsWith("§e")));
        assertEquals("§eError code: -1", host.received().chat.get(3));
    }

    /** A tick in the air with this fall distance, then the landing, which ends the fall. */
    private void fallAndLand(float distance) {
        // Sets the fall distance directly instead of dropping the player; the airborne tick alone
        // must not move the player.
        p.fallDistance = distance;
        p.setOnGround(false);
        host.server.tick();
        assertEquals(host.server.overworld(), p.level());
        p.setOnGround(true);
        host.server.tick();
    }

    @Test
    void landingAfterAFallOfTenBlocksNoclipsToLevelZero() {
        // 9.5 blocks falls short of the threshold, while 10 reaches it.
        fallAndLand(9.5F);
        assertEquals(host.server.overworld(), p.level());

        fallAndLand(10);
        assertNoclipped(0.5);
    }

    @Test
    void oneJumpInAHundredNoclipsButNeverInsideTheLevels() {
        // Seeding the player's random fixes the roll: seed 0 gives a jump that does not trigger
        // and seed 18 one that does.
        p.getRandom().setSeed(0);
        p.jumpFromGround();
        assertEquals(host.server.overworld(), p.level());

        p.getRandom().setSeed(18);
        p.jumpFromGround();
        assertNoclipped(0.5);

        // The same triggering seed inside either mod level leaves the player in place at y 66 with
        // still only four chat lines.
        for (ServerLevel level : List.of(level0, host.level("habitable_zone"))) {
            p.teleportTo(level, 0.5, 66, 0.5, 0, 0);
            p.getRandom().setSeed(18);
            p.jumpFromGround();
            assertEquals(List.of(level, 66.0, 4), List.of(p.level(), p.getY(), host.received().chat.size()));
        }
    }

    @Test
    void tenMinutesInVanillaDimensionsNoclipOnce() {
        // The tick in liminal_zone does not count, so 11998 becomes 11999 on the first overworld
        // tick. The next tick triggers and sets the fallback flag.
        p.getPersistentData().putInt("OverworldSurvivalTicks", 11998);
        at(level0, 0.5);
        at(host.server.overworld(), 0.5);
        assertEquals(host.server.overworld(), p.level());

        host.server.tick();
        assertNoclipped(0.5);
        assertTrue(p.getPersistentData().getBoolean("BackroomsFallbackTriggered"));

        // Once the flag is set, a count of 11999 plus another tick no longer triggers.
        p.getPersistentData().putInt("OverworldSurvivalTicks", 11999);
        at(host.server.overworld(), 0.5);
        assertEquals(host.server.overworld(), p.level());
    }

    @Test
    void darknessBelowAtOrAboveTheFeetLeadsToLevelOne() {
        // Darkness two blocks above the feet, at y 67, does not trigger.
        level0.setBlock(new BlockPos(0, 67, 0), CreateConfigured.DARKNESS.get().defaultBlockState(), 3);
        at(level0, 0.5);
        assertEquals(level0, p.level());

        // For dy -1, 0 and 1 the darkness sits below, at or above the feet, at x 0.5, 3.5 and 6.5.
        // Each time the player arrives in habitable_zone at the same x and z and y 61, with motion
        // and fall distance cleared.
        for (int dy = -1; dy <= 1; dy++) {
            double x = 3.5 + dy * 3;
            p.teleportTo(level0, x, 65, 0.5, 0, 0);
            level0.setBlock(BlockPos.containing(x, 65 + dy, 0.5), CreateConfigured.DARKNESS.get().defaultBlockState(), 3);
            p.setDeltaMovement(0.3, -1, 0.2);
            p.fallDistance = 4;
            host.server.tick();
            assertEquals(List.of(host.level("habitable_zone"), x, 61.0, 0.5, 0.0, 0.0F),
                    List.of(p.level(), p.getX(), p.getY(), p.getZ(), p.getDeltaMovement().lengthSqr(), p.fallDistance));
        }
    }
}
