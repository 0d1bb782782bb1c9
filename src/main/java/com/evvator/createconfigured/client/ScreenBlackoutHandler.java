/*
 * Keeps one client-wide blackout flag. triggerBlackout turns it on and restarts the counter, and
 * the client tick handler counts up and clears both after 42 ticks. Any code can read the public
 * static fields to see whether a blackout is active.
 */
package com.evvator.createconfigured.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "createconfigured", value = Dist.CLIENT)
public class ScreenBlackoutHandler {

    public static boolean isBlackedOut = false;
    public static int timer = 0;

    public static void triggerBlackout() {
        // Calling this again during a blackout restarts the count, so the blackout lasts a full 42
        // ticks from the latest call.
        isBlackedOut = true;
        timer = 0;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (isBlackedOut) {
            timer++;
            // 42 ticks is exactly 2.1 seconds
            if (timer >= 42) {
                isBlackedOut = false;
                timer = 0;
            }
        }
    }
}
