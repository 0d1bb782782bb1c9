package com.evvator.createconfigured.event;

import com.evvator.createconfigured.entity.LifeformEntity;
import com.evvator.createconfigured.entity.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Player tick events are posted on the game event bus, which is the default here, so no bus is
 * named.
 */
@EventBusSubscriber(modid = "createconfigured")
public class LifeformSpawnManager {

    private static final int SPAWN_COOLDOWN_TICKS = 600; // 30 seconds interval check loop

    // Define our target dimension registry path directly
    private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.create(
            Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("createconfigured", "liminal_zone")
    );

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Timer and spawning run only on the server. The ServerLevel cast below relies on this
        // return.
        if (player.level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) player.level();

        // --- DIMENSION FILTER ---
        // Skip the mechanic entirely outside the target dimension
        if (!serverLevel.dimension().equals(BACKROOMS_DIM)) {
            return;
        }

        RandomSource random = serverLevel.getRandom();

        // Per-player counter kept in persistent data. A missing key reads as 0, so a new player
        // waits the full 600 ticks.
        int currentTimer = player.getPersistentData().getInt("LifeformSpawnTimer");
        currentTimer++;

        // Reached after 600 ticks, about 30 seconds at 20 ticks per second. Every branch below
        // writes the timer back.
        if (currentTimer >= SPAWN_COOLDOWN_TICKS) {
            // The box grows by 128 in every direction, so any living lifeform within 128 blocks
            // per axis blocks a new spawn.
            AABB searchBox = player.getBoundingBox().inflate(128.0);
            List<LifeformEntity> nearbyLifeforms = serverLevel.getEntitiesOfClass(
                    LifeformEntity.class, searchBox, (entity) -> entity.isAlive()
            );

            if (nearbyLifeforms.isEmpty()) {
                BlockPos spawnPos = findOptimalSpawnPosition(player, serverLevel, random);
                if (spawnPos != null) {
                    // create can return null. That case falls through to the back-off below.
                    LifeformEntity lifeform = ModEntities.LIFEFORM.get().create(serverLevel);
                    if (lifeform != null) {
                        // Centred on the block horizontally with feet on the floor, a random
                        // facing and level pitch.
                        lifeform.moveTo(
                                spawnPos.getX() + 0.5,
                                spawnPos.getY(),
                                spawnPos.getZ() + 0.5,
                                random.nextFloat() * 360.0F,
                                0.0F
                        );

                        // Only a successful insert resets the timer to 0. The early return skips
                        // the back-off write.
                        boolean success = serverLevel.addFreshEntity(lifeform);

                        if (success) {
                            player.getPersistentData().putInt("LifeformSpawnTimer", 0);
                            return;
                        } else {
                            // If the server drops the packet insertion, ping the player chat
                            player.sendSystemMessage(Component.literal("§c[Spawn System] Severe: World rejected entity insertion packet!"));
                        }
                    }
                }
                // Instead of a full wipe back to 0, let's back off slightly so we don't spam
                player.getPersistentData().putInt("LifeformSpawnTimer", SPAWN_COOLDOWN_TICKS - 100);
            } else {
                // If already exists, keep the timer paused at max capacity
                player.getPersistentData().putInt("LifeformSpawnTimer", SPAWN_COOLDOWN_TICKS);
            }
        } else {
            player.getPersistentData().putInt("LifeformSpawnTimer", currentTimer);
        }
    }

    /**
     * Returns a two-block air gap on a full floor that the player's eyes cannot see, or null after
     * 150 misses.
     */
    private static BlockPos findOptimalSpawnPosition(Player player, ServerLevel level, RandomSource random) {
        BlockPos playerPos = player.blockPosition();

        // Attempting to score a technical spawn location
        for (int attempts = 0; attempts < 150; attempts++) {
            // Pick a random offset 20 to 50 blocks away on each horizontal axis
            int distanceX = (random.nextBoolean() ? 1 : -1) * (20 + random.nextInt(31));
            // Each axis gets 20 to 50 blocks with a random sign, so the point is at least 20 away
            // on both axes. For example, (±20, ±20) is about 28 blocks and (±50, ±50) about 71.
            int distanceZ = (random.nextBoolean() ? 1 : -1) * (20 + random.nextInt(31));

            int offsetY = random.nextInt(3) - 1; // Check same level, up, and down

            BlockPos.MutableBlockPos targetCheckPos = new BlockPos.MutableBlockPos(
                    playerPos.getX() + distanceX, playerPos.getY() + offsetY, playerPos.getZ() + distanceZ
            );

            boolean foundValidFloor = false;
            // With offsetY in -1..1 and the scan below in -4..4, the checked Y stays within 5 of
            // the player's Y.
            int originalY = targetCheckPos.getY();

            // Search up to 4 blocks below and above for two air blocks on a solid floor
            for (int yOffset = -4; yOffset <= 4; yOffset++) {
                // Mutated in place, so after the break the position keeps the Y that passed.
                targetCheckPos.setY(originalY + yOffset);

                if (level.getBlockState(targetCheckPos).isAir() &&
                        level.getBlockState(targetCheckPos.above()).isAir() &&
                        level.getBlockState(targetCheckPos.below()).isCollisionShapeFullBlock(level, targetCheckPos.below())) {

                    foundValidFloor = true;
                    break;
                }
            }

            if (foundValidFloor) {
                // A snapshot is needed because targetCheckPos is mutable and reused on each
                // attempt.
                BlockPos finalSpawnPos = targetCheckPos.immutable();

                // Line of Sight check: prevent spawning directly in front of player's eyes
                Vec3 playerEyePos = player.getEyePosition();
                // Aims at the block's horizontal centre, 0.75 above its floor.
                Vec3 spawnVec = new Vec3(finalSpawnPos.getX() + 0.5, finalSpawnPos.getY() + 0.75, finalSpawnPos.getZ() + 0.5);

                ClipContext context = new ClipContext(
                        playerEyePos, spawnVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player
                );

                // If raycast hits a block before reaching the target POS, it's out of sight!
                if (level.clip(context).getType() == HitResult.Type.BLOCK) {
                    return finalSpawnPos;
                }
            }
        }
        // The caller treats null as a miss and retries after its 100-tick back-off.
        return null;
    }
}
