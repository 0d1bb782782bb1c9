/*
 * Runs the createconf commands as the joined player and as the server console and checks what each
 * does. The noclip command moves the player into liminal_zone with chat lines and a title. The
 * sanity drain sets sanity to zero and then opens the possession screen, and the report is read
 * before and after 25 ticks at zero. A level 1 player is refused, and a console source gets 0 with
 * no chat.
 */
package com.evvator.createconfigured.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.client.GlitchErrorScreen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ModCommandsTest {
    private final TestHost host = new TestHost();

    @Test
    void noclipMovesThePlayerToLevelZeroAtItsOwnXZ() throws Exception {
        // A distinct position and rotation show that the move keeps x, z, yaw and pitch while y
        // becomes 66.
        host.player.moveTo(10.5, 64, -3.5, 45.0F, 10.0F);

        // A successful run returns 1.
        assertEquals(1, host.command(host.player, "createconf brokenstuff clipping noclip"));

        assertEquals(host.level("liminal_zone"), host.player.level());
        assertEquals(List.of(10.5, 66.0, -3.5, 45.0F, 10.0F),
                List.of(host.player.getX(), host.player.getY(), host.player.getZ(), host.player.getYRot(), host.player.getXRot()));
        List<String> chat = host.received().chat;
        // Four chat lines are expected, the last one carrying the error code.
        assertEquals(4, chat.size());
        assertTrue(chat.get(3).contains("ERROR CODE: -1"));
        assertEquals(List.of("§4§lFATAL ERROR -1"), host.received().titles);
    }

    @Test
    void sanityDrainEmptiesSanityAndOpensThePossessionScreen() throws Exception {
        assertEquals(1, host.command(host.player, "createconf debug sanity_drain"));

        assertEquals(0, host.player.getData(CreateConfigured.SANITY).getSanity());
        assertTrue(host.received().chat.get(0).contains("Sanity dropped to 0"));
        // The screen appears only after a tick, not during the command itself.
        host.server.tick();
        assertInstanceOf(GlitchErrorScreen.class, host.client().screen);
    }

    @Test
    void sanityValueReportsSanityAndInsaneTicks() throws Exception {
        host.player.getData(CreateConfigured.SANITY).setSanity(42);

        assertEquals(1, host.command(host.player, "createconf debug sanity_value"));

        assertEquals(List.of("§a=== Current Sanity Diagnostics ===", "§7Sanity Level: §e42/100", "§7Insane Ticks Accumulated: §b0"),
                host.received().chat);

        // After the drain, 25 ticks at zero sanity are expected to report 25 insane ticks. The
        // chat is cleared so only the second report is compared.
        host.command(host.player, "createconf debug sanity_drain");
        for (int i = 0; i < 25; i++) host.server.tick();
        host.received().chat.clear();
        assertEquals(1, host.command(host.player, "createconf debug sanity_value"));

        assertEquals(List.of("§a=== Current Sanity Diagnostics ===", "§7Sanity Level: §e0/100", "§7Insane Ticks Accumulated: §b25"),
                host.received().chat);
    }

    @Test
    void playersBelowPermissionLevelTwoAreRefused() {
        // A permission level 1 player cannot reach the command, so parsing throws.
        ServerPlayer guest = host.server.joinPlayer("Guest", 1);

        assertThrows(CommandSyntaxException.class, () -> host.command(guest, "createconf debug sanity_value"));
    }

    @Test
    void everyCommandReturnsZeroForASourceThatIsNoPlayer() throws Exception {
        var dispatcher = host.server.getCommands().getDispatcher();
        // The server's own source has no player entity; each command must return 0 and send no
        // chat to the player.
        var console = host.server.createCommandSourceStack();

        for (String command : List.of("brokenstuff clipping noclip", "debug sanity_drain", "debug sanity_value")) {
            assertEquals(0, dispatcher.execute("createconf " + command, console));
        }
        assertTrue(host.received().chat.isEmpty());
    }
}
