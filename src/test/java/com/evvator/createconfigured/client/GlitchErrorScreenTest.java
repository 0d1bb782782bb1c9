/*
 * Drives the client possession screen through the controller and the possession packet. The
 * constructor clears earlier controller state, starts a possession so the screen opens, and keeps
 * that screen instance so each test can check whether it stays open or closes. Tests count laugh
 * sounds in the played list and tap space against the decay of the count. They also record overlay
 * frames as a dot-and-hash string and send start or end packets for this player or another.
 */
package com.evvator.createconfigured.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.network.PossessionStatusPacket;
import com.evvator.createconfigured.sanity.TransformationController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GlitchErrorScreenTest {
    private static final ResourceLocation LAUGH = ResourceLocation.fromNamespaceAndPath("createconfigured", "smiler_laugh");
    private final TestHost host = new TestHost();
    private final Minecraft mc = host.client();
    private final Screen screen;

    /**
     * The reset must come first because the controller's state lives in static fields shared
     * across test instances; without it startTransformation could return early and open no screen.
     */
    GlitchErrorScreenTest() {
        TransformationController.resetControllerState();
        TransformationController.startTransformation();
        screen = mc.screen;
        host.server.tick();
    }

    /**
     * Counts how many times the laugh has started during the whole test, not whether it is playing
     * now.
     */
    private int laughs() {
        return Collections.frequency(mc.getSoundManager().played, LAUGH);
    }

    /**
     * Sends a possession start or end packet for the given player id, then ticks once so the
     * client handles it.
     */
    private void send(UUID id, boolean start) {
        PacketDistributor.sendToPlayer(host.player, new PossessionStatusPacket(id, start));
        host.server.tick();
    }

    @Test
    void opensOnceDrawsTheErrorAndRestartsTheLaughEvery70Frames() {
        assertInstanceOf(GlitchErrorScreen.class, screen);
        assertEquals(List.of("[CRITICAL FAULT] java.lang.NullPointerException: §kabkdniwand", "CAN §kTHEY §rHE§kAR ME"), mc.lastFrame.strings);
        assertEquals(1, laughs());
        send(host.player.getUUID(), true);
        // Counting the constructor's tick and the send's tick, 69 frames pass with one laugh and
        // the seventieth frame starts the second.
        host.server.tick(67);
        assertSame(screen, mc.screen);
        assertEquals(1, laughs());
        host.server.tick();
        assertEquals(2, laughs());
        // Escape must not close the screen, and the screen does not pause the game.
        screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(screen, mc.screen);
        assertFalse(screen.isPauseScreen());
        assertTrue(mc.getSoundManager().isPlaying(LAUGH));
        // An end packet naming this player stops the laugh.
        send(host.player.getUUID(), false);
        assertFalse(mc.getSoundManager().isPlaying(LAUGH));
    }

    @Test
    void thirtyTapsAgainstTheDecayCloseTheScreenAndStopTheLaugh() {
        int taps = 0;
        // Taps are capped at 40, so a screen that never closes ends the loop instead of hanging.
        while (mc.screen == screen && taps < 40) {
            screen.keyPressed(GLFW.GLFW_KEY_SPACE, 0, 0);
            host.server.tick();
            // frame 20 takes back the 19th tap
            String left = "CRACKS REMAINING: §e" + (++taps == 1 ? 29 : 12);
            // The third text line shows 30 minus the count: one tap leaves 29, and both the 18th
            // and 19th taps leave 12.
            if (taps == 1 || taps == 18 || taps == 19) assertTrue(mc.lastFrame.strings.get(2).endsWith(left));
        }
        // With one tap lost to decay, the count reaches 30 on the 31st tap, which closes the
        // screen and stops the laugh.
        assertEquals(31, taps);
        assertNull(mc.screen);
        assertFalse(mc.getSoundManager().isPlaying(LAUGH));
    }

    @Test
    void flashesTheOverlayForFiveFramesWithAScreamEach() {
        while (!mc.lastFrame.blits.isEmpty()) host.server.tick();
        // The loop above ends on a frame with no overlay, so recording starts outside a flash.
        // played is read live, so sounds from later ticks appear in it.
        List<ResourceLocation> played = mc.getSoundManager().played;
        int before = played.size();
        // The leading dot stands for that blank frame, so every recorded flash has a dot before
        // it.
        StringBuilder frames = new StringBuilder(".");
        for (int i = 0; i < 2400; i++) {
            host.server.tick();
            frames.append(mc.lastFrame.blits.isEmpty() ? '.' : '#');
            if (!mc.lastFrame.blits.isEmpty()) assertEquals("createconfigured:textures/gui/chromatic_smiler.png", mc.lastFrame.blits.get(0).toString());
        }
        // Each dot followed by a hash marks a flash start. The limit of -1 keeps trailing pieces,
        // so the count is pieces minus one; for example, "..##.#" splits into three pieces, giving
        // 2.
        int flashes = frames.toString().split("\\.#", -1).length - 1;
        assertTrue(flashes > 0);
        // A flash still running when recording stops is trimmed off; every other run of hashes
        // between dots must be exactly five frames.
        assertTrue(Arrays.stream(frames.toString().replaceAll("#+$", "").split("\\.+")).allMatch(run -> run.isEmpty() || run.equals("#####")));
        // Every flash start counted, including a trimmed one, must match one enderman scream among
        // the sounds played while recording.
        assertEquals(flashes, Collections.frequency(played.subList(before, played.size()), ResourceLocation.parse("entity.enderman.scream")));
    }

    @Test
    void onlyAResetNamingThisPlayerWithAWorldLoadedClosesIt() {
        // A reset naming another player id leaves the screen open, and so does one sent while the
        // client has no level; only the third, with the level restored, closes it.
        send(UUID.randomUUID(), false);
        ClientLevel level = mc.level;
        mc.level = null;
        send(host.player.getUUID(), false);
        assertSame(screen, mc.screen);
        mc.level = level;
        send(host.player.getUUID(), false);
        assertNull(mc.screen);
        // Setting the client player's sanity to zero reopens the screen after one tick.
        mc.player.getData(CreateConfigured.SANITY).setSanity(0);
        host.server.tick();
        assertInstanceOf(GlitchErrorScreen.class, mc.screen);
    }
}
