/*
 * On the server, each player tick drains sanity: one point every 5 ticks while a SmilerEntity is
 * nearby, otherwise one every 100 ticks in the liminal or habitable zone. Each drain shows
 * milestone messages and sends the new value to the client, and at zero it sends a
 * possession-start packet. Using an item whose path is almond_water on a player at zero restores
 * them to 100 and sends a reset packet. The static lastMilestones map is keyed by UUID and is
 * cleared for a player who is in neither zone and not near a Smiler.
 */
package com.evvator.createconfigured.sanity;

import com.evvator.createconfigured.CreateConfigured;
import com.evvator.createconfigured.entity.SmilerEntity;
import com.evvator.createconfigured.network.PossessionStatusPacket;
import com.evvator.createconfigured.network.SanitySyncPacket;
import com.evvator.createconfigured.worldgen.Level1Dimension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.GAME)
public class SanityHandler {

    /**
     * The path matches the one StopLoadingScreenMixin tests on the client, so the blackout and the
     * slow drain apply to the same dimension.
     */
    private static final ResourceKey<Level> LIMINAL_ZONE_KEY = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("createconfigured", "liminal_zone")
    );

    /**
     * Per player, the lowest milestone already shown; a player with no entry (100) has been shown
     * none.
     */
    private static final Map<UUID, Integer> lastMilestones = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        SanityData data = player.getData(CreateConfigured.SANITY);
        if (data == null) return;
        // Ticks at zero are counted on every server tick in any dimension; a later setSanity above
        // zero resets them.
        if (data.getSanity() == 0) data.incrementInsaneTicks();

        // inflate(10.0) grows the player's box by 10 blocks on each side, so a Smiler up to about
        // 10 blocks away on any axis counts.
        List<SmilerEntity> nearbySmilers = player.level().getEntitiesOfClass(SmilerEntity.class, player.getBoundingBox().inflate(10.0));
        boolean isNearSmiler = !nearbySmilers.isEmpty();

        if (isNearSmiler) {
            // At 20 ticks per second this drains 4 points a second, so going from 100 to 0 takes
            // 500 ticks (25 s). The sanity > 0 guard stops drains and packets here once sanity
            // hits zero.
            if (player.tickCount % 5 == 0 && data.getSanity() > 0) {
                data.subSanity(1);
                int currentSanity = data.getSanity();
                executeSanityChecks(player, currentSanity);
                PacketDistributor.sendToPlayer((ServerPlayer) player, new SanitySyncPacket(currentSanity));
            }
            // Returning here means the Smiler drain works in any dimension, replaces the zone
            // drain instead of adding to it, and keeps milestones from being cleared.
            return;
        }

        boolean isInBackrooms = player.level().dimension().equals(LIMINAL_ZONE_KEY) || player.level().dimension().equals(Level1Dimension.HABITABLE_ZONE_KEY);

        if (isInBackrooms) {
            // There is no sanity > 0 guard here, so at zero a 0 sync and a possession-start packet
            // are sent every 100 ticks.
            if (player.tickCount % 100 == 0) {
                data.subSanity(1);
                int currentSanity = data.getSanity();
                executeSanityChecks(player, currentSanity);
                PacketDistributor.sendToPlayer((ServerPlayer) player, new SanitySyncPacket(currentSanity));
            }
        } else {
            // Forgetting the milestones lets each message show again after the player returns to a
            // zone.
            lastMilestones.remove(player.getUUID());
        }
    }

    /**
     * Shows the message for the band holding currentSanity (50..26, 25..11, 10..3, 2..1) only if
     * no lower milestone has been shown. For example, with no entry (100) a drop to 50 shows
     * "Where am I?" and stores 50; at 49, 50 > 50 fails, so nothing repeats. The bands do not
     * overlap, so at most one message shows per call.
     */
    private static void executeSanityChecks(Player player, int currentSanity) {
        int lastMilestoneSent = lastMilestones.getOrDefault(player.getUUID(), 100);
        if (currentSanity <= 50 && currentSanity > 25 && lastMilestoneSent > 50) {
            player.displayClientMessage(Component.literal("§eWhere am I?"), true);
            lastMilestones.put(player.getUUID(), 50);
        }
        if (currentSanity <= 25 && currentSanity > 10 && lastMilestoneSent > 25) {
            player.displayClientMessage(Component.literal("§6What's... What's going on?"), true);
            lastMilestones.put(player.getUUID(), 25);
        }
        if (currentSanity <= 10 && currentSanity > 2 && lastMilestoneSent > 10) {
            player.displayClientMessage(Component.literal("§cI feel like i'm losing it..."), true);
            lastMilestones.put(player.getUUID(), 10);
        }
        if (currentSanity <= 2 && currentSanity > 0 && lastMilestoneSent > 2) {
            player.displayClientMessage(Component.literal("§4§lI NEED ALMOND WATER NOW."), true);
            lastMilestones.put(player.getUUID(), 2);
        }

        // Every call at zero sends the start packet, even when the player was already transformed.
        if (currentSanity <= 0) {
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PossessionStatusPacket(player.getUUID(), true));
        }
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        // Sanity data changes only on the server, which then syncs the client through the packets.
        if (event.getLevel().isClientSide()) return;

        if (event.getTarget() instanceof Player targetPlayer) {
            Player clicker = event.getEntity();
            ItemStack heldItem = event.getItemStack();

            // Only the path is compared, so an almond_water item from any namespace works.
            ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(heldItem.getItem());

            if (itemKey.getPath().equals("almond_water")) {
                SanityData targetData = targetPlayer.getData(CreateConfigured.SANITY);
                // A target above zero sanity gets nothing, and the event goes on uncancelled.
                if (targetData != null && targetData.getSanity() <= 0) {

                    // Setting sanity to 100 also resets the target's insane-tick count, because
                    // 100 is above zero.
                    targetData.setSanity(100);

                    // The UUID lets the client ignore packets meant for other players
                    PacketDistributor.sendToPlayer((ServerPlayer) targetPlayer, new PossessionStatusPacket(targetPlayer.getUUID(), false));

                    // A null player argument sends the sound to every nearby player, including the
                    // clicker.
                    event.getLevel().playSound(null, targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(), SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.PLAYERS, 1.0F, 1.0F);

                    if (!clicker.getAbilities().instabuild) {
                        heldItem.shrink(1);
                    }
                    clicker.swing(event.getHand(), true);
                    // Cancelling with SUCCESS marks the interaction as handled and stops other
                    // handling of the click.
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
        }
    }
}
