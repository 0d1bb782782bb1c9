// Stand-in for Minecraft's LivingEntity: health, attributes, body and head rotation, hands,
// line of sight and jumping.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).copy();
        this.health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        swinging = false;
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    /**
     * Only the lower bound is kept, so health may go above max health here; Minecraft clamps it
     * between 0 and max health.
     */
    public void setHealth(float health) { this.health = Math.max(0, health); }

    /**
     * Takes the amount straight off health, with no damage source, armor, invulnerability ticks or
     * event, unlike Minecraft's hurt.
     */
    public void hurt(float amount) { setHealth(health - amount); }

    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override public void kill() { setHealth(0); }

    public void setYBodyRot(float rot) { this.yBodyRot = rot; }
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    @Override
    public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        super.lookAt(anchor, target);
        yHeadRot = getYRot();
        yHeadRotO = yHeadRot;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /**
     * Only sets a flag that the next tick clears and ignores both arguments; Minecraft tracks the
     * swing over several ticks.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
    }

    /** True when a ray from eye to eye meets no block with a collision shape. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        ClipContext ray = new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return level().clip(ray).getType() == HitResult.Type.MISS;
    }

    public void jumpFromGround() {
        setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }
}
