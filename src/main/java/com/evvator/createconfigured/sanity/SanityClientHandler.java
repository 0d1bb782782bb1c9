/*
 * After every client tick, reads the local player's SanityData and calls
 * TransformationController.startTransformation whenever sanity is zero or below. That means the
 * call repeats on each tick for as long as the value stays there.
 */
package com.evvator.createconfigured.sanity;

import com.evvator.createconfigured.CreateConfigured;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class SanityClientHandler {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The player is null when no world is loaded, so the check is skipped then.
        if (mc.player != null) {
            SanityData data = mc.player.getData(CreateConfigured.SANITY);
            if (data != null && data.getSanity() <= 0) {
                TransformationController.startTransformation();
            }
        }
    }
}
