/*
 * Registers the /createconf command tree, gated at permission level 2, with three leaf commands.
 * One moves the calling player into a custom dimension with fake error messages and a title, one
 * sets their sanity to zero and sends that value to their client, and one prints their sanity and
 * insane-tick count. Each handler acts only when the source is a server player. It returns 1 on
 * success and 0 otherwise, and Brigadier reports that as the command result.
 */
package com.evvator.createconfigured.command;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.network.SanitySyncPacket;
import com.evvator.createconfigured.sanity.SanityData;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.GAME)
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Full paths are /createconf brokenstuff clipping noclip, /createconf debug sanity_drain
        // and /createconf debug sanity_value. Only the leaves have executes, so an intermediate
        // literal on its own is rejected as incomplete.
        dispatcher.register(Commands.literal("createconf")
                .requires(source -> source.hasPermission(2))

                .then(Commands.literal("brokenstuff")
                        .then(Commands.literal("clipping")
                                .then(Commands.literal("noclip")
                                        .executes(context -> teleportToBackrooms(context.getSource()))
                                )
                        )
                )

                .then(Commands.literal("debug")
                        .then(Commands.literal("sanity_drain")
                                .executes(context -> forceDrainSanity(context.getSource()))
                        )
                        .then(Commands.literal("sanity_value")
                                .executes(context -> checkSanityValue(context.getSource()))
                        )
                )
        );
    }

    private static int teleportToBackrooms(CommandSourceStack source) {
        // Console and command-block sources have no player entity, so they fall through to return
        // 0 with no message.
        if (source.getEntity() instanceof ServerPlayer player) {
            ResourceKey<Level> targetDimKey = ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("createconfigured", "liminal_zone"));

            // This is null when the server has no dimension registered under the key, and then
            // nothing is sent and the command returns 0.
            ServerLevel targetWorld = source.getServer().getLevel(targetDimKey);

            if (targetWorld != null) {
                // Keeps the player's X, Z and facing but fixes Y at 66, so a player at (120, 12,
                // -40) lands at (120, 66, -40) in the target dimension.
                player.teleportTo(targetWorld, player.getX(), 66.0D, player.getZ(), player.getYRot(), player.getXRot());

                player.sendSystemMessage(Component.literal("§c[SYSTEM FATAL EXCEPTION]"));
                player.sendSystemMessage(Component.literal("§7JS 2930.ERROR: NullRefException.Collision.ClippingFixes"));
                player.sendSystemMessage(Component.literal("§7Fatal collision exception was triggered while script CollisionMatrices.java was running."));
                player.sendSystemMessage(Component.literal("§4§lABORTING SCREEN RENDERING PROCESS... ERROR CODE: -1"));

                // Only the title text packet is sent, with no subtitle or timing packet, so the
                // client shows it with its current fade settings.
                player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§4§lFATAL ERROR -1")));

                return 1;
            }
            return 0;
        }
        return 0;
    }

    // Helper command: Instantly drops player's sanity to zero.
    private static int forceDrainSanity(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            SanityData data = player.getData(CreateConfigured.SANITY);

            if (data != null) {
                // This changes only the server-side value. The client learns of it only through
                // the sync packet below, so both must carry the same 0.
                data.setSanity(0);

                player.sendSystemMessage(Component.literal("§6[Debug] Sanity dropped to 0. Firing network synchronization pipeline..."));

                PacketDistributor.sendToPlayer(player, new SanitySyncPacket(0));
                return 1;
            }
        }
        return 0;
    }

    // Helper command: Reports the player's sanity attachment data in chat.
    private static int checkSanityValue(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            // Retrieve the active data container instance attached to the player
            SanityData data = player.getData(CreateConfigured.SANITY);

            if (data != null) {
                // Both values are read from the same attachment instance, so the report shows one
                // consistent snapshot.
                int currentSanity = data.getSanity();
                int ticksInsane = data.getInsaneTicks();

                player.sendSystemMessage(Component.literal("§a=== Current Sanity Diagnostics ==="));
                // The /100 is fixed text and is not read from the data.
                player.sendSystemMessage(Component.literal("§7Sanity Level: §e" + currentSanity + "/100"));
                player.sendSystemMessage(Component.literal("§7Insane Ticks Accumulated: §b" + ticksInsane));
                return 1;
            } else {
                player.sendSystemMessage(Component.literal("§c[Error] Sanity attachment data is null for this player!"));
                return 0;
            }
        }
        // Non-player sources get 0 with no chat output.
        return 0;
    }
}
