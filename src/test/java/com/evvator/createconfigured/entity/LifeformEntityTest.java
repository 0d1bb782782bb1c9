/*
 * Exercises the lifeform in liminal_zone. Each test clears an air box from x -14 to 14, y 65 to 68
 * and z -8 to 22, puts the player at z -5.5 and the lifeform 14 blocks away at z 8.5. The player
 * then stares at it with a preset sighting count stored in persistent data. The cases cover
 * fleeing to a hidden corner and vanishing, giving up an unreached hideout, the fourth-sighting
 * chase with blinking lights, the kill after contact and the repeating chase music. Results are
 * judged by position, removal, block states, the sighting count and the sounds played.
 */
package com.evvator.createconfigured.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.TestHost;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class LifeformEntityTest {
    private static final ResourceLocation CHASE = ResourceLocation.fromNamespaceAndPath("createconfigured", "lifeform_chase");
    private static final String ROAR = "minecraft:entity.warden.roar";
    private final TestHost host = new TestHost();
    private final ServerLevel zone = host.level("liminal_zone");
    private final List<ResourceLocation> played = host.client().getSoundManager().played;
    private final LifeformEntity lifeform = ModEntities.LIFEFORM.get().create(zone);

    {
        // Runs after the field initialisers, so zone and lifeform already exist; flag 3 updates
        // neighbours and sends each change to clients.
        for (int x = -14; x <= 14; x++) for (int y = 65; y <= 68; y++) for (int z = -8; z <= 22; z++) set(x, y, z, Blocks.AIR);
        host.player.teleportTo(zone, 0.5, 65, -5.5, 0, 0);
        lifeform.moveTo(0.5, 65, 8.5, 0, 0);
        zone.addFreshEntity(lifeform);
    }

    private void set(int x, int y, int z, Block block) {
        zone.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    private void wall(int x, int z, Block block) {
        set(x, 65, z, block);
        set(x, 66, z, block);
    }

    /**
     * Sets the sighting count, turns the player's eyes toward the lifeform's eyes once, then runs
     * the ticks; later movement is not tracked by the view.
     */
    private void stare(int sightings, int ticks) {
        host.player.getPersistentData().putInt("LifeformSpottedCount", sightings);
        host.player.lookAt(EntityAnchorArgument.Anchor.EYES, lifeform.getEyePosition());
        host.server.tick(ticks);
    }

    private int spotted() {
        return host.player.getPersistentData().getInt("LifeformSpottedCount");
    }

    /**
     * Matches played sounds by their full id string.
     */
    private long count(String id) {
        return played.stream().filter(s -> s.toString().equals(id)).count();
    }

    @Test
    void staringTenTicksSendsItToAReachableHiddenCornerWhereItVanishes() {
        // These walls leave hidden corners beside the lifeform. The block at x 0, z 0 stands
        // between the two pairs of eyes, so twenty ticks of staring go unseen and the count stays
        // 0.
        for (int[] w : new int[][] {{5, 7}, {6, 8}, {-5, 8}, {-4, 9}, {0, 0}}) wall(w[0], w[1], Blocks.STONE);
        stare(0, 20);
        assertEquals(0, spotted());
        wall(0, 0, Blocks.AIR);
        // With the view open, nine ticks change neither the count nor the position, and the tenth
        // tick records the sighting.
        stare(0, 9);
        assertEquals(List.of(0, 0.5, 8.5), List.of(spotted(), lifeform.getX(), lifeform.getZ()));
        host.server.tick();
        assertEquals(1, spotted());
        // Ten ticks later the lifeform has moved past x 3, toward the corners on the positive x
        // side, and has been removed.
        host.server.tick(10);
        assertTrue(lifeform.isRemoved());
        assertTrue(lifeform.getX() > 3, () -> "" + lifeform.position());
    }

    @Test
    void aHideoutNotReachedIsLeftAfter100Ticks() {
        wall(5, 7, Blocks.STONE);
        wall(6, 8, Blocks.STONE);
        // Speed 0 keeps it from reaching the hideout. It is still present after 110 ticks of the
        // test and removed on the 111th.
        lifeform.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        stare(0, 20);
        var mirror = (LifeformEntity) host.client().level.getMirror(lifeform.getId());
        assertEquals(List.of("lifeform.chase"), mirror.getAnimatableInstanceCache().getManagerForId(mirror.getId())
                .getAnimationControllers().get("MainController").getCurrentRawAnimation().getAnimationNames());
        host.server.tick(90);
        assertFalse(lifeform.isRemoved());
        host.server.tick();
        assertTrue(lifeform.isRemoved());
    }

    @Test
    void fourthSightingStartsTheBlackoutChaseWhichEndsBeyond64Blocks() {
        set(3, 68, 3, Blocks.OCHRE_FROGLIGHT);
        set(3, 67, 3, Blocks.OCHRE_FROGLIGHT);
        set(40, 68, 3, Blocks.OCHRE_FROGLIGHT);
        // The fourth sighting, on tick 10, plays thunder once, raises speed to 0.55, resets the
        // count to 0 and starts the chase music.
        stare(3, 10);
        assertEquals(1, count("minecraft:entity.lightning_bolt.thunder"));
        assertEquals(0.55, lifeform.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(0, spotted());
        assertTrue(host.client().getSoundManager().isPlaying(CHASE));
        // Three ticks later the froglight at y 68 is still lit. On the fourth it becomes a smooth
        // stone slab with one blink8 sound, while the froglight below it and the one at x 40 are
        // untouched.
        host.server.tick(3);
        assertTrue(zone.getBlockState(new BlockPos(3, 68, 3)).is(Blocks.OCHRE_FROGLIGHT));
        host.server.tick();
        assertTrue(zone.getBlockState(new BlockPos(3, 68, 3)).is(Blocks.SMOOTH_STONE_SLAB));
        assertTrue(zone.getBlockState(new BlockPos(3, 67, 3)).is(Blocks.OCHRE_FROGLIGHT));
        assertTrue(zone.getBlockState(new BlockPos(40, 68, 3)).is(Blocks.OCHRE_FROGLIGHT));
        assertEquals(1, count("createconfigured:light_blink8"));
        // Four ticks later the froglight is back and blink1 has played twice; by then the lifeform
        // has moved more than 8 times 0.7 blocks, 5.6, toward the player.
        host.server.tick(4);
        assertTrue(zone.getBlockState(new BlockPos(3, 68, 3)).is(Blocks.OCHRE_FROGLIGHT));
        assertEquals(2, count("createconfigured:light_blink1"));
        assertTrue(lifeform.getZ() < 8.5 - 8 * 0.7);
        host.server.tick(4);
        // Placing the player 66 blocks past the lifeform ends the chase on the next tick: the
        // light is restored, speed drops back to 0.35, the lifeform is removed and the music
        // stops.
        host.player.teleportTo(zone, 0.5, 65, lifeform.getZ() + 66, 0, 0);
        host.server.tick();
        assertTrue(zone.getBlockState(new BlockPos(3, 68, 3)).is(Blocks.OCHRE_FROGLIGHT));
        assertEquals(0.35, lifeform.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertTrue(lifeform.isRemoved());
        assertFalse(host.client().getSoundManager().isPlaying(CHASE));
    }

    @Test
    void contactWithin2_2BlocksStartsAFiftyTickJumpscareThatKills() {
        stare(3, 10);
        // Gives it up to 30 ticks to close to 2.2 blocks, with no roar before contact.
        for (int i = 0; i < 30 && lifeform.distanceTo(host.player) > 2.2; i++) {
            assertEquals(0, count(ROAR));
            host.server.tick();
        }
        assertEquals(1, count(ROAR));
        // One tick after the roar, player and lifeform face each other.
        host.server.tick();
        assertTrue(facing(host.player, lifeform) && facing(lifeform, host.player));
        // The player survives 49 ticks counted from the roar tick and dies on the 50th.
        host.server.tick(48);
        assertTrue(host.player.isAlive());
        host.server.tick();
        assertFalse(host.player.isAlive());
    }

    /**
     * True when b's eyes lie within about 8 degrees of a's view direction, since the cosine must
     * exceed 0.99.
     */
    private static boolean facing(LivingEntity a, LivingEntity b) {
        return a.getViewVector(1).dot(b.getEyePosition().subtract(a.getEyePosition()).normalize()) > 0.99;
    }

    @Test
    void chaseMusicRestartsEvery160Ticks() {
        // With the player in creative, the music count is read 159 and 160 ticks after the chase
        // starts: one play, then two.
        host.player.setGameMode(GameType.CREATIVE);
        stare(3, 10);
        host.server.tick(159);
        assertEquals(1, count(CHASE.toString()));
        host.server.tick();
        assertEquals(2, count(CHASE.toString()));
    }
}
