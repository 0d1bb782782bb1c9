/*
 * Runs a server-side behaviour cycle for a hostile creature, driven by tick(). While idle it is
 * held in place; when the nearest player within 30 blocks stares at it for 10 ticks, it either
 * relocates to a hidden corner and despawns there, or it starts a chase. During the chase it
 * strobes froglights into ceiling blocks, sends flicker sounds, and freezes and kills a player who
 * comes within reach. Three synced flags carry this state to the client, which replays a chase
 * track and picks an animation. stopRampageChasePhase restores lights and speed, and remove()
 * calls it on every removal.
 */
package com.evvator.createconfigured.entity;

import com.evvator.createconfigured.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LifeformEntity extends Monster implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed back through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The flags are synced so the client can pick the chase track and animation. They are written
     * only on the server; the client only reads them.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHASING_RAMPAGE = 
            SynchedEntityData.defineId(LifeformEntity.class, EntityDataSerializers.BOOLEAN);
            
    /**
     * Set true from the moment of contact until the kill 50 ticks later; registerControllers
     * checks it before the other two flags, so the scare animation wins over chase and idle.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_JUMPSCARING = 
            SynchedEntityData.defineId(LifeformEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Mirrors isRetreatingToHide, which is copied into it on every server tick, so clients also
     * play the chase animation while the entity relocates.
     */
    private static final EntityDataAccessor<Boolean> DATA_RETREATING_TO_HIDE =
            SynchedEntityData.defineId(LifeformEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Rises by one on each tick the player is looking and falls by one on each tick they are not;
     * a relocation or blackout fires when it reaches 10.
     */
    private int stareTimer = 0;
    /**
     * Both the contact check and the stare check run only while this is zero.
     */
    private int contactCooldown = 0;
    
    /**
     * Counts ticks between strobe flips; lightsAreOff says which half of the flicker comes next.
     */
    private int strobeTickCounter = 0;
    private boolean lightsAreOff = false;
    /**
     * Froglight positions swapped out by the last blackout scan, kept so exactly those blocks can
     * be turned back. It is cleared at the start of each scan and after a full restore.
     */
    private final List<BlockPos> modifiedLightPositions = new ArrayList<>();
    
    private int jumpscareTicks = 0;
    /**
     * Non-null while a jumpscare is running; jumpscareTicks counts up to the kill at 50.
     */
    private Player jumpscareTarget = null;

    private boolean isRetreatingToHide = false;
    private BlockPos targetHidePos = null;
    /**
     * Ticks spent retreating; once it passes 100 the entity is discarded whether or not it has
     * arrived.
     */
    private int retreatTimeout = 0;

    /**
     * Set to 40 after a relocation sighting; stares are ignored until it counts back to zero.
     */
    private int hideCalculationCooldown = 0;
    
    private int chaseMusicTimer = 0;
    /**
     * Client-only state for replaying and stopping the chase track.
     */
    private boolean clientWasChasingLastTick = false;

    public LifeformEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // All three flags start false, so a fresh entity is idle on both sides.
        builder.define(DATA_CHASING_RAMPAGE, false);
        builder.define(DATA_IS_JUMPSCARING, false);
        builder.define(DATA_RETREATING_TO_HIDE, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // Melee only runs while the chase flag is set, so an idle entity may hold a target but
        // never attacks it.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.4D, false) {
            @Override
            public boolean canUse() {
                return LifeformEntity.this.entityData.get(DATA_CHASING_RAMPAGE) && super.canUse();
            }
        });
        // The true argument makes it pick only players it can see.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The 0.35 speed is the same value stopRampageChasePhase restores; a blackout raises it to
        // 0.55.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    /**
     * Returns false for any accessor that is not a server level. The cheap block checks run before
     * the vanilla monster rules.
     */
    public static boolean checkLifeformSpawnRules(EntityType<LifeformEntity> entityType, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (level instanceof ServerLevelAccessor serverLevel) {
            // 1. Needs two blocks of air to stand in
            if (!serverLevel.getBlockState(pos).isAir() || !serverLevel.getBlockState(pos.above()).isAir()) {
                return false; 
            }
            
            // 2. Must spawn on solid ground
            if (!serverLevel.getBlockState(pos.below()).isCollisionShapeFullBlock(serverLevel, pos.below())) {
                return false;
            }

            // 3. Must spawn next to a wall
            boolean nextToWall = false;
            // One full-block horizontal neighbour is enough.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                if (serverLevel.getBlockState(pos.relative(d)).isCollisionShapeFullBlock(serverLevel, pos.relative(d))) {
                    nextToWall = true;
                    break;
                }
            }

            // 4. Count open air blocks in the 3x3 area at foot level
            int openAirBlocks = 0;
            // The centre cell is already air from step 1. For example, in a one-wide corridor the
            // centre, front and back cells give 3 and pass, while a dead end with three walls
            // gives 2 and fails.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (serverLevel.getBlockState(pos.offset(x, 0, z)).isAir()) {
                        openAirBlocks++;
                    }
                }
            }
            
            // Too enclosed to spawn
            if (openAirBlocks < 3) {
                return false;
            }
            // The vanilla monster rules, such as darkness and difficulty, apply on top of the wall
            // check.
            return nextToWall && Monster.checkMonsterSpawnRules(entityType, serverLevel, spawnType, pos, random);
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide()) {
            Player localPlayer = Minecraft.getInstance().player;
            // 5000 is a squared distance, about 70.7 blocks.
            if (localPlayer != null && this.distanceToSqr(localPlayer) < 5000.0D) {
                boolean isChasing = this.entityData.get(DATA_CHASING_RAMPAGE);
    
                if (isChasing) {
                    // Replay the chase track client-side on a timer
                    if (chaseMusicTimer <= 0) {
                        level().playLocalSound(this.getX(), this.getY(), this.getZ(), ModSounds.LIFEFORM_CHASE.get(), SoundSource.HOSTILE, 0.45F, 1.0F, false);
                        chaseMusicTimer = 160; // Reset timer to 8 seconds (160 ticks)
                    }
                    chaseMusicTimer--;
                } else if (clientWasChasingLastTick) {
                    // Stop immediately if kicked back to idle
                    Minecraft.getInstance().getSoundManager().stop(ModSounds.LIFEFORM_CHASE.get().getLocation(), SoundSource.HOSTILE);
                    chaseMusicTimer = 0;
                }
                clientWasChasingLastTick = isChasing;
            }
            // Everything below runs on the server only.
            return;
        }

        if (hideCalculationCooldown > 0) hideCalculationCooldown--;
        // Copied every tick, even when no branch below changes it.
        this.entityData.set(DATA_RETREATING_TO_HIDE, isRetreatingToHide);

        // Relocation takes priority over every later step, including jumpscare and stare handling,
        // unless a chase has begun.
        if (isRetreatingToHide && !this.entityData.get(DATA_CHASING_RAMPAGE)) {
            retreatTimeout++;
            
            if (targetHidePos != null) {
                // The path is re-issued only when there is none or it has finished, so the current
                // path is not rebuilt each tick.
                if (this.getNavigation().getPath() == null || this.getNavigation().isDone()) {
                    this.getNavigation().moveTo(targetHidePos.getX(), targetHidePos.getY(), targetHidePos.getZ(), 2.5D);
                }

                // Discarding goes through the remove override, so chase cleanup also runs here.
                if (this.blockPosition().closerThan(targetHidePos, 2.0D) || retreatTimeout > 100) {
                    this.getNavigation().stop();
                    this.discard(); 
                    return;
                }
            } else {
                // A retreat without a target is cancelled, and the rest of this tick is still
                // skipped by the return below.
                isRetreatingToHide = false;
                retreatTimeout = 0;
            }
            return;
        }

        if (this.entityData.get(DATA_CHASING_RAMPAGE)) {
            strobeTickCounter++;
            
            // A player between 64 and 80 blocks away counts as found here, but then fails the 4096
            // (64 squared) check and ends the chase.
            Player closestEscapingPlayer = level().getNearestPlayer(this, 80.0D);
            
            if (closestEscapingPlayer != null && this.distanceToSqr(closestEscapingPlayer) <= 4096.0D) {
                
                // Flicker every 4 ticks
                if (strobeTickCounter >= 4) {
                    strobeTickCounter = 0;
                    
                    // Looks up the mod's ceiling block by id and falls back to a smooth stone slab
                    // if it is not registered; the same lookup is used when restoring.
                    BlockState ceilingState = BuiltInRegistries.BLOCK
                            .getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "ceiling_tiles"))
                            .map(Block::defaultBlockState)
                            .orElse(Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
                    BlockState lightState = Blocks.OCHRE_FROGLIGHT.defaultBlockState();
                    
                    Level currentLevel = this.level();

                    // Each server player within 64 blocks gets one packet per flicker layer,
                    // placed at their own position so loudness does not depend on distance from
                    // the entity. Each packet gets a fresh random seed.
                    for (Player levelPlayer : currentLevel.players()) {
                        if (levelPlayer instanceof ServerPlayer sPlayer) {
                            if (this.distanceToSqr(sPlayer) < 4096.0D) {
                                for (DeferredHolder<SoundEvent, SoundEvent> layerHolder : ModSounds.LIGHT_FLICKERS) {
                                    sPlayer.connection.send(new ClientboundSoundPacket(
                                            BuiltInRegistries.SOUND_EVENT.wrapAsHolder(layerHolder.get()),
                                            SoundSource.AMBIENT,
                                            sPlayer.getX(), sPlayer.getY(), sPlayer.getZ(),
                                            1.2f, 1.0f,
                                            currentLevel.getRandom().nextLong()
                                    ));
                                }
                            }
                        }
                    }
                    
                    // Handle Light Blackout toggling
                    if (!lightsAreOff) {
                        // The scan covers a 65 by 65 column area around the entity, but only at
                        // absolute heights 68 to 70 whatever the entity's own height. That is
                        // 12,675 positions per flicker; positions in unloaded chunks are skipped.
                        modifiedLightPositions.clear();
                        BlockPos centerPos = this.blockPosition();
                        int radius = 32; 
                        
                        for (int x = -radius; x <= radius; x++) {
                            for (int z = -radius; z <= radius; z++) {
                                for (int y = 68; y <= 70; y++) { 
                                    // Subtracting the centre's y turns the absolute height into
                                    // the relative offset that offset() expects.
                                    BlockPos checkPos = centerPos.offset(x, y - centerPos.getY(), z);
                                    if (currentLevel.hasChunkAt(checkPos)) {
                                        if (currentLevel.getBlockState(checkPos).is(Blocks.OCHRE_FROGLIGHT)) {
                                            // Flag 3 updates neighbours and sends the change to
                                            // clients.
                                            currentLevel.setBlock(checkPos, ceilingState, 3);
                                            modifiedLightPositions.add(checkPos);
                                        }
                                    }
                                }
                            }
                        }
                        lightsAreOff = true;
                    } else {
                        // Only positions that still hold the ceiling block are turned back, so
                        // blocks changed in between are left alone. The list is kept until the
                        // next scan rebuilds it.
                        for (BlockPos pos : modifiedLightPositions) {
                            if (currentLevel.hasChunkAt(pos) && currentLevel.getBlockState(pos).is(ceilingState.getBlock())) {
                                currentLevel.setBlock(pos, lightState, 3);
                            }
                        }
                        lightsAreOff = false;
                    }
                }
            } else {
                // Player is out of range (> 64 blocks). Remove it and restore lights.
                stopRampageChasePhase();
                this.discard(); 
            }
        }

        if (jumpscareTarget != null) {
            // Horizontal velocity is zeroed but vertical is kept, so gravity still applies during
            // the scare.
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
            this.getNavigation().stop();
            
            if (jumpscareTarget.isAlive()) {
                // The player and the entity are turned to face each other's eyes every tick; body
                // and head yaw are then aligned to the resulting rotation.
                jumpscareTarget.lookAt(EntityAnchorArgument.Anchor.EYES, this.getEyePosition());
                this.lookAt(EntityAnchorArgument.Anchor.EYES, jumpscareTarget.getEyePosition());
                
                this.setYBodyRot(this.getYRot());
                this.setYHeadRot(this.getYRot());
            }
            
            jumpscareTicks++;
            // 50 ticks is 2.5 seconds at the normal 20 ticks per second.
            if (jumpscareTicks >= 50) {
                // The target is copied to a local because the field is nulled before the kill.
                Player targetToKill = jumpscareTarget; 
                
                this.entityData.set(DATA_IS_JUMPSCARING, false);
                jumpscareTarget = null;
                jumpscareTicks = 0;
                stareTimer = 0; 
                
                if (targetToKill != null && targetToKill.isAlive()) {
                    targetToKill.kill();
                }
            }
            return; // Prevent AI from resetting movement while killing player
        }

        if (contactCooldown > 0) contactCooldown--;

        if (this.entityData.get(DATA_CHASING_RAMPAGE)) {
            Player closeTarget = level().getNearestPlayer(this, 6.0D);
            // The nearest player within 6 blocks must also be within 2.2 blocks (4.84 is 2.2
            // squared) to trigger a jumpscare.
            if (closeTarget != null && contactCooldown == 0) {
                double distanceToTargetSq = this.distanceToSqr(closeTarget);
                if (distanceToTargetSq <= 4.84D) {
                    jumpscareTarget = closeTarget;
                    this.entityData.set(DATA_IS_JUMPSCARING, true);
                    jumpscareTicks = 0; 
                    // Passing null as the player sends the roar to every nearby listener.
                    level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 0.4F, 0.5F);
                    return; // Prevent AI from running the rest of the tick and overwriting velocity
                }
            }
        }

        // Lock entity inside tile if not actively doing anything
        if (!this.entityData.get(DATA_CHASING_RAMPAGE) && !isRetreatingToHide) {
            // This also overrides whatever velocity the goals set this tick.
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
            this.getNavigation().stop();
        }

        // Stare triggering logic
        if (!this.entityData.get(DATA_CHASING_RAMPAGE) && jumpscareTarget == null && !isRetreatingToHide && hideCalculationCooldown == 0) {
            Player lookingTarget = level().getNearestPlayer(this, 30.0D);
            if (lookingTarget != null && contactCooldown == 0) {
                if (isPlayerLookingAtMe(lookingTarget)) {
                    stareTimer++;
                    
                    // 0.5 seconds (10 ticks)
                    if (stareTimer >= 10) {
                        // The count is stored on the player, so sightings add up across different
                        // entities; a missing key reads as 0.
                        int spottedTimes = lookingTarget.getPersistentData().getInt("LifeformSpottedCount");
                        
                        // The fourth sighting starts the blackout chase
                        if (spottedTimes >= 3) {
                            // The counter is reset after the blackout, so the next cycle again
                            // needs four sightings.
                            executeLightsOutBlackout(lookingTarget);
                            lookingTarget.getPersistentData().putInt("LifeformSpottedCount", 0); 
                        } else {
                            lookingTarget.getPersistentData().putInt("LifeformSpottedCount", spottedTimes + 1);
                            // The cooldown is set before the search, so stares stay ignored for 40
                            // ticks even when no hiding spot is found.
                            hideCalculationCooldown = 40; // Cool down 2 seconds before our next relocation
                            findHidePosition(lookingTarget);
                        }
                        stareTimer = 0; // Reset staring logic instantly
                    }
                } else {
                    // Decay timer immediately if not actively looking
                    if (stareTimer > 0) stareTimer--;
                }
            }
        }
    }

    /**
     * Scans a 25 by 25 by 5 box, x outermost, and takes the first cell that qualifies, not the
     * nearest. A cell qualifies if it is air over solid ground, has at least two full-block
     * horizontal neighbours, has a reachable path, and is blocked by a block on the ray from the
     * player's eyes to a point 0.75 above the cell's floor centre. If no cell qualifies, no field
     * changes.
     */
    private void findHidePosition(Player player) {
        BlockPos currentPos = this.blockPosition();
        Vec3 playerEyePos = player.getEyePosition();
        Level currentLevel = this.level();
        
        // 12 block search radius
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                // Account for elevation differences up to 2 blocks
                for (int y = -2; y <= 2; y++) {
                    BlockPos checkPos = currentPos.offset(x, y, z);
                    
                    if (currentLevel.getBlockState(checkPos).isAir() && currentLevel.getBlockState(checkPos.below()).isSolid()) {
                        
                        // Count how many different horizontal walls touch this empty pocket
                        int adjacentSolidBlocks = 0;
                        for (Direction dir : Direction.Plane.HORIZONTAL) {
                            if (currentLevel.getBlockState(checkPos.relative(dir)).isCollisionShapeFullBlock(currentLevel, checkPos.relative(dir))) {
                                adjacentSolidBlocks++;
                            }
                        }

                        // To qualify as a corner or alcove, it must be backed by 2 or more solid surfaces
                        if (adjacentSolidBlocks >= 2) {
                            // canReach requires the path to end within 1 block of the cell.
                            Path validationPath = this.getNavigation().createPath(checkPos, 1); 
                            if (validationPath != null && validationPath.canReach()) {
                                Vec3 checkVec = new Vec3(checkPos.getX() + 0.5, checkPos.getY() + 0.75, checkPos.getZ() + 0.5);
                                // Collision shapes block the ray; fluids are ignored.
                                ClipContext clipContext = new ClipContext(
                                        playerEyePos, checkVec, 
                                        ClipContext.Block.COLLIDER, 
                                        ClipContext.Fluid.NONE, 
                                        this);
                                
                                // Only hide where the player's view is blocked
                                if (currentLevel.clip(clipContext).getType() == HitResult.Type.BLOCK) {
                                    targetHidePos = checkPos;
                                    isRetreatingToHide = true;
                                    retreatTimeout = 0; 
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires the angle between the player's view and the line to this entity's eye height to be
     * under about 49.5 degrees (dot above 0.65), plus a clear line of sight.
     */
    private boolean isPlayerLookingAtMe(Player player) {
        Vec3 lookVec = player.getViewVector(1.0F).normalize();
        Vec3 toTargetVec = new Vec3(this.getX() - player.getX(), this.getEyeY() - player.getEyeY(), this.getZ() - player.getZ()).normalize();
        return lookVec.dot(toTargetVec) > 0.65D && player.hasLineOfSight(this);
    }

    /**
     * Turns on the chase flag, cancels any retreat and raises speed. The lights are left alone
     * here; the first strobe tick of the chase changes them.
     */
    private void executeLightsOutBlackout(Player player) {
        this.entityData.set(DATA_CHASING_RAMPAGE, true);
        isRetreatingToHide = false;
        
        // Play thunder at the player's position
        if (player instanceof ServerPlayer serverPlayer) {
            // Passing null lets every nearby listener hear the low-pitched thunder, including the
            // player.
            serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), 
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.5F, 0.4F);
        }
        
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.55D); 
    }

    /**
     * Can be called repeatedly: it turns back only positions still holding the ceiling block, then
     * clears the list. It always resets speed and the light toggle.
     */
    private void stopRampageChasePhase() {
        this.entityData.set(DATA_CHASING_RAMPAGE, false);
        strobeTickCounter = 0;
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.35D); 
        
        if (!modifiedLightPositions.isEmpty()) {
            BlockState ceilingState = BuiltInRegistries.BLOCK
                    .getOptional(ResourceLocation.fromNamespaceAndPath("createconfigured", "ceiling_tiles"))
                    .map(Block::defaultBlockState)
                    .orElse(Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
            BlockState lightState = Blocks.OCHRE_FROGLIGHT.defaultBlockState();
            Level currentLevel = this.level();
            for (BlockPos pos : modifiedLightPositions) {
                if (currentLevel.hasChunkAt(pos)) {
                    if (currentLevel.getBlockState(pos).is(ceilingState.getBlock())) {
                        currentLevel.setBlock(pos, lightState, 3);
                    }
                }
            }
            modifiedLightPositions.clear();
        }
        lightsAreOff = false;
    }
    
    @Override
    public void remove(Entity.RemovalReason reason) {
        // The client stops its looping chase track; the cleanup below runs for every removal
        // reason.
        if (level().isClientSide() && clientWasChasingLastTick) {
            Minecraft.getInstance().getSoundManager().stop(ModSounds.LIFEFORM_CHASE.get().getLocation(), SoundSource.HOSTILE);
        }
        
        stopRampageChasePhase();
        this.entityData.set(DATA_IS_JUMPSCARING, false);
        super.remove(reason);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4-tick value is the blend time between animations. Scare wins over everything; idle
        // plays only when neither chasing nor retreating; otherwise chase plays.
        controllers.add(new AnimationController<>(this, "MainController", 4, event -> {
            if (this.entityData.get(DATA_IS_JUMPSCARING)) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("lifeform.scare"));
            } else if (!this.entityData.get(DATA_CHASING_RAMPAGE) && !this.entityData.get(DATA_RETREATING_TO_HIDE)) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("lifeform.idle"));
            } else {
                return event.setAndContinue(RawAnimation.begin().thenLoop("lifeform.chase"));
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
