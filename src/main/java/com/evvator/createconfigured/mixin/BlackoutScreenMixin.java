/*
 * While ScreenBlackoutHandler.isBlackedOut is set, the render and renderBackground hooks paint the
 * whole GUI opaque black and cancel the normal drawing, but only for ReceivingLevelScreen and
 * LevelLoadingScreen instances. The isPauseScreen hook has no such check, so it forces false for
 * every targeted screen. StopLoadingScreenMixin sets and clears the flag.
 */
package com.evvator.createconfigured.mixin;

import com.evvator.createconfigured.client.ScreenBlackoutHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets the base Screen and the two loading screens, whose own render draws after the base one.
 * The instanceof checks limit the effect to those two.
 */
@Mixin({Screen.class, LevelLoadingScreen.class, ReceivingLevelScreen.class})
public class BlackoutScreenMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void killScreenText(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (ScreenBlackoutHandler.isBlackedOut) {
            // The cast through Object is needed because the mixin class is unrelated to the screen
            // classes, and a direct instanceof on this would not compile.
            Object self = this;
            if (self instanceof ReceivingLevelScreen || self instanceof LevelLoadingScreen) {
                // 0xFF000000 is ARGB with full alpha, so this is opaque black from (0,0) to the
                // full GUI width and height.
                guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), 0xFF000000);
                // Cancelling skips the rest of the original render, so no loading text or progress
                // is drawn over the black.
                ci.cancel();
            }
        }
    }

    // require = 0 lets the mixin apply even when the injection finds no target method, instead of
    // failing.
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true, require = 0)
    private void killDirtBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (ScreenBlackoutHandler.isBlackedOut) {
            Object self = this;
            if (self instanceof ReceivingLevelScreen || self instanceof LevelLoadingScreen) {
                guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), 0xFF000000);
                ci.cancel();
            }
        }
    }

    // Returning false tells the client that this screen does not pause the game.
    @Inject(method = "isPauseScreen", at = @At("HEAD"), cancellable = true, require = 0)
    private void disablePauseDuringBlackout(CallbackInfoReturnable<Boolean> cir) {
        if (ScreenBlackoutHandler.isBlackedOut) {
            cir.setReturnValue(false);
        }
    }
}
