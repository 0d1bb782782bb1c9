/*
 * Drives the server-side sanity handler through a TestHost. A player in liminal_zone or
 * habitable_zone loses sanity on a tick schedule, and each new value is synced to the client.
 * Milestone messages go to the action bar. At zero, possession starts and a GlitchErrorScreen
 * opens. Another player holding almond water can cure them. tickOn places the player's tick count
 * on a chosen value so each test hits the drain schedule exactly.
 */
package com.evvator.createconfigured.sanity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.client.GlitchErrorScreen;
import com.evvator.createconfigured.entity.ModEntities;
import com.evvator.createconfigured.entity.SmilerEntity;
import com.evvator.createconfigured.network.PossessionStatusPacket;
import com.evvator.createconfigured.network.SanitySyncPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class SanityHandlerTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final TestHost host = new TestHost();
    private final ServerPlayer player = host.player;
    private final SanityData data = player.getData(CreateConfigured.SANITY);
    private ServerPlayer clicker;

    /**
     * TransformationController keeps static state across tests, so it is reset before the host's
     * first tick.
     */
    SanityHandlerTest() {
        TransformationController.resetControllerState();
        host.server.tick();
    }

    private void tickOn(int tick) {
        // One below the target, so after the server tick's increment the count equals tick.
        player.tickCount = tick - 1;
        host.server.tick();
    }

    private ServerLevel enter(String level) {
        player.teleportTo(host.level(level), 0.5, 65, 0.5, 0, 0);
        return player.level();
    }

    private ItemStack holding(int bottles) {
        // Each call joins a new player and returns the live stack in its hand, so later count
        // checks see what the cure used.
        clicker = host.server.joinPlayer("Healer", 0);
        clicker.setItemInHand(HAND, new ItemStack(CreateConfigured.ALMOND_WATER.get(), bottles));
        return clicker.getItemInHand(HAND);
    }

    private PossessionStatusPacket possession(boolean start) {
        return new PossessionStatusPacket(player.getUUID(), start);
    }

    @Test
    void zonesDrainEveryHundredthTickWithEachMilestoneOnceUntilLeft() {
        enter("liminal_zone");
        // 150 is off the hundred-tick schedule, so no sync is sent.
        tickOn(150);
        for (int s : new int[] {51, 50, 26, 11, 3, 1}) {
            data.setSanity(s);
            tickOn(100);
        }
        // Every drain takes one point and sends its value. At zero, the possession start comes
        // before the sync of 0. The drop from 50 to 49 adds no second milestone message.
        assertEquals(List.of(new SanitySyncPacket(50), new SanitySyncPacket(49), new SanitySyncPacket(25), new SanitySyncPacket(10),
                new SanitySyncPacket(2), possession(true), new SanitySyncPacket(0)), host.received().payloads);
        assertInstanceOf(GlitchErrorScreen.class, host.client().screen);

        // Moving between the two zones keeps the spent milestones, so 51 to 50 here shows nothing.
        enter("habitable_zone");
        data.setSanity(51);
        tickOn(100);
        player.teleportTo(host.server.overworld(), 0.5, 64, 0.5, 0, 0);
        // A tick in the overworld drains nothing but rearms the milestones, so the next drop, 50
        // to 49, shows the first message again.
        tickOn(100);
        enter("habitable_zone");
        tickOn(100);
        assertEquals(49, data.getSanity());
        assertEquals(List.of("§eWhere am I?", "§6What's... What's going on?", "§cI feel like i'm losing it...",
                "§4§lI NEED ALMOND WATER NOW.", "§eWhere am I?"), host.received().actionBar);
    }

    @Test
    void aPlayerOutsideTheZonesDoesNotRearmAnotherPlayersMilestones() {
        host.server.joinPlayer("Outside", 0);
        enter("liminal_zone");
        data.setSanity(51);
        // Three drains take 51 down to 48 with only the first crossing messaged, so the outside
        // player's tick does not rearm this player's milestones.
        for (int tick : new int[] {100, 200, 300}) tickOn(tick);
        assertEquals(List.of("§eWhere am I?"), host.received().actionBar);
    }

    @Test
    void aSmilerWithinTenBlocksDrainsEveryFifthTickInstead() {
        ServerLevel level = enter("liminal_zone");
        SmilerEntity smiler = ModEntities.SMILER.get().create(level);
        smiler.moveTo(11, 65, 0.5, 0, 0);
        level.addFreshEntity(smiler);
        data.setSanity(3);
        // Tick 100 is a multiple of both 5 and 100, yet sanity drops only once; 101 matches
        // neither, leaving 2.
        tickOn(100);
        tickOn(101);
        assertEquals(2, data.getSanity());
        // Ticks 5 and 10 bring 1 and then 0 with possession. Ticks 15 and 200 add nothing once
        // sanity is at zero.
        for (int tick : new int[] {5, 10, 15, 200}) tickOn(tick);
        assertEquals(List.of(new SanitySyncPacket(2), new SanitySyncPacket(1), possession(true), new SanitySyncPacket(0)), host.received().payloads);
        // At x 12 the smiler is 11.5 blocks from the player along x, against 10.5 before, and tick
        // 5 no longer drains.
        smiler.moveTo(12, 65, 0.5, 0, 0);
        data.setSanity(50);
        tickOn(5);
        assertEquals(50, data.getSanity());
    }

    @Test
    void almondWaterCuresAnotherPlayerAtZero() throws Exception {
        ItemStack water = holding(2);
        host.command(player, "createconf debug sanity_drain");
        // A non-zero insane-tick count shows that the cure resets it.
        data.setInsaneTicks(7);
        host.server.tick();

        assertEquals(InteractionResult.SUCCESS, clicker.interactOn(player, HAND));
        assertTrue(clicker.swinging);
        host.server.tick();
        assertEquals(List.of(100, 0, 1), List.of(data.getSanity(), data.getInsaneTicks(), water.getCount()));
        // The end of possession is the second payload the client receives here.
        assertEquals(possession(false), host.received().payloads.get(1));
        assertNull(host.client().screen);
        assertTrue(host.client().getSoundManager().played.contains(ResourceLocation.withDefaultNamespace("entity.zombie_villager.cure")));

        // In creative mode the cure still works but uses no bottle, so the count stays at 1.
        clicker.setGameMode(GameType.CREATIVE);
        data.setSanity(0);
        clicker.interactOn(player, HAND);
        assertEquals(List.of(100, 1), List.of(data.getSanity(), water.getCount()));
    }

    @Test
    void noCureAboveZeroWithAnotherItemOrOnANonPlayer() {
        holding(1);
        data.setSanity(1);
        // One point above zero is enough to refuse the cure.
        assertEquals(InteractionResult.PASS, clicker.interactOn(player, HAND));
        // A smiler that was created but never added to the level serves as a non-player target.
        assertEquals(InteractionResult.PASS, clicker.interactOn(ModEntities.SMILER.get().create(player.level()), HAND));
        data.setSanity(0);
        clicker.setItemInHand(HAND, new ItemStack(CreateConfigured.CONCRETE_ITEM.get(), 1));
        assertEquals(InteractionResult.PASS, clicker.interactOn(player, HAND));
        assertEquals(0, data.getSanity());
    }
}
