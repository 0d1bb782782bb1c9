/*
 * A motionless monster that spawns only where block and sky light are both zero. On every tick it
 * turns to face the nearest survival-mode player within 10 blocks, on both client and server. It
 * has no animation controllers; GeckoLib reads its animation clock from the entity's tick count.
 */
package com.evvator.createconfigured.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SmilerEntity extends Monster implements GeoAnimatable {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SmilerEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 35.0D);
    }

    @Override
    public void tick() {
        super.tick();
        
        // Keep the entity completely still
        this.setDeltaMovement(Vec3.ZERO);

        // 10 blocks squared is 100.0D
        Player closestPlayer = null;
        // Starts at the 100 limit (10 squared), so only players within 10 blocks qualify. Because
        // the test is <=, a later player at an equal distance replaces an earlier one.
        double closestDistanceSqr = 100.0D;
        
        for (Player player : this.level().players()) {
            if (!player.isSpectator() && !player.isCreative()) {
                double distSqr = this.distanceToSqr(player);
                if (distSqr <= closestDistanceSqr) {
                    closestDistanceSqr = distSqr;
                    closestPlayer = player;
                }
            }
        }

        if (closestPlayer != null) {
            // Turn to face the player by computing the yaw directly
            double dX = closestPlayer.getX() - this.getX();
            double dZ = closestPlayer.getZ() - this.getZ();
            // Converts the offset to Minecraft yaw, where 0 faces +Z. For example, a player 5
            // blocks toward +Z gives atan2 of 90 degrees, minus 90, which is 0.
            float targetYaw = (float)(Math.atan2(dZ, dX) * (180D / Math.PI)) - 90.0F;

            this.setYRot(targetYaw);
            this.setYBodyRot(targetYaw);
            this.setYHeadRot(targetYaw);
            
            // Setting the previous-tick rotations to the same value stops the renderer from
            // blending the turn over a frame.
            this.yRotO = targetYaw;
            this.yBodyRotO = targetYaw;
            this.yHeadRotO = targetYaw;
            
            if (!this.level().isClientSide) {
                this.getLookControl().setLookAt(closestPlayer, 180.0F, 180.0F);
            }
        }
    }

    public static boolean checkSmilerSpawnRules(EntityType<SmilerEntity> entityType, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        int rawBlockLight = level.getBrightness(LightLayer.BLOCK, pos);
        int rawSkyLight = level.getBrightness(LightLayer.SKY, pos);

        // The spot must be fully dark on both light layers; the level is cast to a server accessor
        // for the vanilla check.
        boolean pitchBlack = rawBlockLight == 0 && rawSkyLight == 0;

        return pitchBlack && Monster.checkMonsterSpawnRules(entityType, (ServerLevelAccessor) level, spawnType, pos, random);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object animatable) {
        // Feeds the entity's tick count to GeckoLib as its animation time.
        return this.tickCount;
    }
}
