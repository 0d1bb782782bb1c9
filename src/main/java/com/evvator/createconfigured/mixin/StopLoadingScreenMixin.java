/*
 * Before the client handles each respawn or login packet, this reads the path of the destination
 * dimension. It then queues one of two steps on the client thread:
 * ScreenBlackoutHandler.triggerBlackout when the path is "liminal_zone" or contains "habitable",
 * or clearing isBlackedOut for any other dimension.
 */
package com.evvator.createconfigured.mixin;

import com.evvator.createconfigured.client.ScreenBlackoutHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class StopLoadingScreenMixin {

    @Inject(method = "handleRespawn", at = @At("HEAD"))
    private void onRespawn(ClientboundRespawnPacket packet, CallbackInfo ci) {
        // Only the path is compared and the namespace is ignored, so "liminal_zone" under any
        // namespace matches.
        String path = packet.commonPlayerSpawnInfo().dimension().location().getPath();
        if (path.equals("liminal_zone") || path.contains("habitable")) {
            // execute queues the change on the client's main thread, where the screen mixins read
            // the flag.
            Minecraft.getInstance().execute(ScreenBlackoutHandler::triggerBlackout);
        } else {
            Minecraft.getInstance().execute(() -> ScreenBlackoutHandler.isBlackedOut = false);
        }
    }

    /**
     * Applies the same rule as onRespawn to the first dimension joined after connecting.
     */
    @Inject(method = "handleLogin", at = @At("HEAD"))
    private void onLogin(ClientboundLoginPacket packet, CallbackInfo ci) {
        String path = packet.commonPlayerSpawnInfo().dimension().location().getPath();
        if (path.equals("liminal_zone") || path.contains("habitable")) {
            Minecraft.getInstance().execute(ScreenBlackoutHandler::triggerBlackout);
        } else {
            Minecraft.getInstance().execute(() -> ScreenBlackoutHandler.isBlackedOut = false);
        }
    }
}
