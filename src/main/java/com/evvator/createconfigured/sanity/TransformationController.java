package com.evvator.createconfigured.sanity;

import com.evvator.createconfigured.client.GlitchErrorScreen;

import net.minecraft.client.Minecraft;

/**
 * Client-side possession state: opens GlitchErrorScreen once, counts the spacebar taps that break
 * out of it, and resets everything when the possession ends.
 */
public class TransformationController {

    public static final int BREAKOUT_TAPS = 30;

    public static boolean isPossessedRampage = false;
    private static int spacebarSpamCount = 0;

    /** Safe to call every tick: the screen opens only on the first call of a possession. */
    public static void startTransformation() {
        if (isPossessedRampage) return;
        isPossessedRampage = true;
        spacebarSpamCount = 0;
        Minecraft.getInstance().setScreen(new GlitchErrorScreen());
    }

    /** One tap; the 30th breaks out of the possession. */
    public static void registerSpacebarTap() {
        spacebarSpamCount++;
        if (spacebarSpamCount >= BREAKOUT_TAPS) {
            resetControllerState();
        }
    }

    public static int getSpacebarSpamCount() {
        return spacebarSpamCount;
    }

    public static void decaySpacebarCount() {
        if (spacebarSpamCount > 0) spacebarSpamCount--;
    }

    public static boolean canBreakoutWithSpacebar() {
        return isPossessedRampage;
    }

    /** Clears the state, stops the laugh and closes the possession screen. */
    public static void resetControllerState() {
        isPossessedRampage = false;
        spacebarSpamCount = 0;
        GlitchErrorScreen.stopScreenSound();
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof GlitchErrorScreen) {
            mc.setScreen(null);
        }
    }
}
