package com.evvator.createconfigured.client;

import com.evvator.createconfigured.sanity.TransformationController;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.lwjgl.glfw.GLFW;

/**
 * Full-screen overlay with a looping laugh, random image flashes and a spacebar tap counter kept
 * in TransformationController. It neither pauses the game nor closes on Esc.
 */
public class GlitchErrorScreen extends Screen {

    private static final ResourceLocation GLITCH_OVERLAY =
            ResourceLocation.fromNamespaceAndPath("createconfigured", "textures/gui/chromatic_smiler.png");

    private static final ResourceLocation LAUGH_SOUND =
            ResourceLocation.fromNamespaceAndPath("createconfigured", "smiler_laugh");

    /**
     * Static so stopScreenSound can stop the laugh from outside this screen instance; only the
     * latest instance is tracked.
     */
    private static SimpleSoundInstance activeSoundInstance = null;

    private final Random random = new Random();

    private int soundLoopFrames = 0;
    private int flashTimer = 0;
    private boolean isFlashingNow = false;

    // Prevents triggering multiple times per key press
    private boolean spacebarWasHeld = false;

    private int decayFrameTimer = 0;

    public GlitchErrorScreen() {
        super(Component.literal("FATAL SCRIPT EXCEPTION"));
    }

    public static void stopScreenSound() {
        Minecraft mc = Minecraft.getInstance();
        if (activeSoundInstance != null) {
            mc.getSoundManager().stop(activeSoundInstance);
            activeSoundInstance = null;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // The base render draws the menu background, so it goes first and the text and overlay
        // are drawn over it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // =====================================================================
        // DECAY LOGIC - spam count slowly decays if not actively tapping
        // =====================================================================
        if (TransformationController.isPossessedRampage) {
            decayFrameTimer++;
            // Counted per rendered frame, not per game tick, so decay speed follows the frame
            // rate: at 60 fps one count is removed every third of a second.
            if (decayFrameTimer >= 20) { // Remove 1 count every 20 frames
                decayFrameTimer = 0;
                TransformationController.decaySpacebarCount();
            }
        }

        long windowHandle = mc.getWindow().getWindow();
        // Spacebar is GLFW_KEY_SPACE (code 32); reset the held flag once it is released
        if (GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_RELEASE) {
            spacebarWasHeld = false;
        }

        // Restart the laugh sound every 70 frames
        soundLoopFrames++;
        // The == 1 case fires on the first frame so the laugh starts at once; resetting to 1 means
        // later restarts come 69 frames apart.
        if (soundLoopFrames >= 70 || soundLoopFrames == 1) {
            soundLoopFrames = 1;

            // With no player the counter still resets, so the next attempt waits another 69
            // frames.
            if (mc.player != null) {
                // Stop the previous laugh instance first
                stopScreenSound();

                SoundEvent dynamicEvent = SoundEvent.createVariableRangeEvent(LAUGH_SOUND);
                activeSoundInstance = SimpleSoundInstance.forUI(dynamicEvent, 1.0F, 1.0F);
                mc.getSoundManager().play(activeSoundInstance);
            }
        }

        // --- Random Jump-Scare Logic ---
        flashTimer++;

        // 1 in 120 chance per frame to trigger a short flash
        if (!isFlashingNow && random.nextInt(120) == 0) {
            isFlashingNow = true;
            // Reset here so the flash length is counted from the frame it started.
            flashTimer = 0;

            if (mc.player != null) {
                mc.player.level().playSound(mc.player, mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                        SoundEvents.ENDERMAN_SCREAM, SoundSource.PLAYERS, 1.0F, 0.5F);
            }
        }

        // The overlay is drawn while flashTimer is 0 to 4, so each flash lasts five frames.
        if (isFlashingNow && flashTimer > 4) { // Stays visible for a few frames
            isFlashingNow = false;
        }

        // Fatal script error text
        guiGraphics.drawString(this.font, "[CRITICAL FAULT] java.lang.NullPointerException: §kabkdniwand", 20, 20, 0xFF0000, false);

        guiGraphics.drawString(this.font, "CAN §kTHEY §rHE§kAR ME", 20, 35, 0x555555, false);

        // Breakout progress message (30 taps needed)
        if (TransformationController.canBreakoutWithSpacebar()) {
            int remaining = TransformationController.BREAKOUT_TAPS - TransformationController.getSpacebarSpamCount();
            // Hidden until at least one tap has been counted.
            if (remaining < TransformationController.BREAKOUT_TAPS) { // Only display the warning line if they have started spamming
                guiGraphics.drawString(this.font, "WHAT AM I DOING? STOP.... I NEED TO STOP!! WHO AM I?!? | CRACKS REMAINING: §e" + remaining, 20, 65, 0x00FF00, false);
            }
        }

        // Render the full-screen Chromatic Jump-Scare texture when flash toggles
        if (isFlashingNow) {
            RenderSystem.clearColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, GLITCH_OVERLAY);
            RenderSystem.enableBlend();

            // Force 2D pixel-perfect texture scaling
            AbstractTexture texture = mc.getTextureManager().getTexture(GLITCH_OVERLAY);
            if (texture != null) {
                // Blur and mipmap off give nearest-neighbour sampling, so the stretched image
                // stays pixelated.
                texture.setFilter(false, false);
            }

            // Texture size is given as the screen size, so the whole image maps onto the whole
            // screen at any resolution.
            guiGraphics.blit(GLITCH_OVERLAY, 0, 0, 0, 0, this.width, this.height, this.width, this.height);
            RenderSystem.disableBlend();
        }
    }

    // Catch spacebar tap events while the screen is open
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // keyCode == 32 is the Spacebar
        if (keyCode == GLFW.GLFW_KEY_SPACE && !spacebarWasHeld) {
            // Cleared in render only once GLFW reports space released, so holding the key or key
            // repeat counts as one tap.
            spacebarWasHeld = true;
            TransformationController.registerSpacebarTap();
        }
        return true; // Consumes every key press
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind this screen, in single player as well.
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Esc does nothing here.
        return false;
    }
}
