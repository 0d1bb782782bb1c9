package com.evvator.createconfigured.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.GAME)
public class NoclipTriggerManager {

    // Dimension keys for Level 0 (liminal zone) and Level 1 (habitable zone)
    private static final ResourceKey<Level> LEVEL_0_KEY = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("createconfigured", "liminal_zone"));
    private static final ResourceKey<Level> LEVEL_1_KEY = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("createconfigured", "habitable_zone"));

    // 10 Minutes of Game Ticks (10 minutes * 60 seconds * 20 ticks per second = 12,000 ticks)
    private static final int TEN_MINUTES_TICKS = 12000;

    /**
     * Checks whether the dimension is the Overworld, the Nether or the End
     */
    private static boolean isVanillaDimension(ResourceKey<Level> dimension) {
        return dimension.equals(Level.OVERWORLD)
                || dimension.equals(Level.NETHER)
                || dimension.equals(Level.END);
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        // The pattern match also limits this to the server, where players are ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer player) {
            ResourceKey<Level> currentDim = player.level().dimension();
            // Landing resets fallDistance before this post tick, so the distance of the tick
            // before tells how far the player fell.
            float lastFallDistance = player.getPersistentData().getFloat("LastFallDistance");
            player.getPersistentData().putFloat("LastFallDistance", player.fallDistance);

            // --- TIME-SURVIVAL TELEPORT & KINETIC KILL-SWITCH (VANILLA ONLY) ---
            if (isVanillaDimension(currentDim)) {

                // KINETIC DISPLACEMENT: Forced warp on landing after falling 10 or more blocks
                if (lastFallDistance >= 10.0f && player.onGround()) {
                    player.fallDistance = 0.0F; // The landing has already dealt the fall damage
                    executeNoclipTeleport(player, "Kinetic Impact Displacement");
                    return; // Stop processing post-tick logic immediately
                }

                // TEN-MINUTES ANCHOR: Backup fallback if the player avoids falling for too long
                boolean hasTriggeredFallback = player.getPersistentData().getBoolean("BackroomsFallbackTriggered");

                // Nothing here clears this flag, so the ten-minute fallback fires at most once per
                // player. The counter stops advancing after that.
                if (!hasTriggeredFallback) {
                    // Counts ticks spent in any of the three vanilla dimensions, kept across
                    // visits. Time in other dimensions does not add to it.
                    int survivalTicks = player.getPersistentData().getInt("OverworldSurvivalTicks");
                    survivalTicks++;

                    if (survivalTicks >= TEN_MINUTES_TICKS) {
                        // Set before teleporting, so the fallback is not retried even if the
                        // target dimension is absent.
                        player.getPersistentData().putBoolean("BackroomsFallbackTriggered", true);
                        // currentDim was read before this teleport, so the darkness check below
                        // waits until the next tick.
                        executeNoclipTeleport(player, "Time Distortion");
                    } else {
                        player.getPersistentData().putInt("OverworldSurvivalTicks", survivalTicks);
                    }
                }
            }

            // --- LEVEL 0 TRANSITION MATRIX: Darkness Block Detection (Liminal Zone) ---
            if (currentDim.equals(LEVEL_0_KEY)) {
                BlockPos pos = player.blockPosition();

                // Covers the block underfoot, the feet block and the head block.
                BlockPos[] positionsToCheck = { pos.below(), pos, pos.above() };
                boolean insideDarkness = false;

                for (BlockPos checkPos : positionsToCheck) {
                    BlockState state = player.level().getBlockState(checkPos);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());

                    if (id.getNamespace().equals("createconfigured") && id.getPath().equals("darkness")) {
                        insideDarkness = true;
                        break;
                    }
                }

                if (insideDarkness) {
                    // getLevel returns null when the dimension is not loaded. The player then
                    // stays where they are.
                    ServerLevel targetWorld = player.getServer().getLevel(LEVEL_1_KEY);
                    if (targetWorld != null) {
                        // Clears velocity so momentum does not carry into the new dimension.
                        player.setDeltaMovement(0.0, 0.0, 0.0);

                        // Pass (X, Y, Z, YRot, XRot)
                        player.teleportTo(
                                targetWorld,
                                player.getX(),
                                61.0,
                                player.getZ(),
                                player.getYRot(),
                                player.getXRot()
                        );
                        // Cleared after the move so fall distance gathered before the teleport is
                        // not carried over.
                        player.fallDistance = 0.0f;
                    }
                }
            }
        }
    }

    /**
     * Rare Structural Clipping Jump Event
     */
    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ResourceKey<Level> currentDim = player.level().dimension();

            // Only vanilla dimensions qualify, so jumping inside Level 0 or Level 1 never triggers
            // another teleport.
            if (isVanillaDimension(currentDim)) {
                // 1% chance (1 in 100) of clipping into space when jumping
                if (player.getRandom().nextInt(100) == 0) {
                    executeNoclipTeleport(player, "Structural Collision Failure");
                }
            }
        }
    }

    /**
     * Maps the physical server coordinates to World Y 66 and deploys the Error Code text prompt
     */
    private static void executeNoclipTeleport(ServerPlayer player, String reason) {
        // If Level 0 is missing, nothing happens: no move and no messages.
        ServerLevel targetWorld = player.getServer().getLevel(LEVEL_0_KEY);
        if (targetWorld != null) {
            // Pass (X, Y, Z, YRot, XRot)
            player.teleportTo(
                    targetWorld,
                    player.getX(),
                    66.0,
                    player.getZ(),
                    player.getYRot(),
                    player.getXRot()
            );
            // X and Z are kept and Y is fixed at 66 whatever the prior height, so the old fall
            // distance no longer applies.
            player.fallDistance = 0.0F;

            // Deploy dramatic immersive noclip system exception trace
            player.sendSystemMessage(Component.literal("§eJS 2930.ERROR: NullRefException.Collision.ClippingFixes"));
            player.sendSystemMessage(Component.literal("§eFatal collision exception was triggered while script"));
            player.sendSystemMessage(Component.literal("§eCollisionMatrices.java was running, aborting script"));
            player.sendSystemMessage(Component.literal("§eError code: -1"));
        }
    }
}
