// Stand-in for Minecraft's Mob: goals, target, navigation and look control, run on the server.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    protected void registerGoals() {}

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
        }
    }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }

    /**
     * Deals only the attack damage attribute, with none of the knockback or enchantment effects
     * that Minecraft's adds.
     */
    public boolean doHurtTarget(Entity target) {
        if (target instanceof LivingEntity living) {
            living.hurt((float) getAttributeValue(Attributes.ATTACK_DAMAGE));
            return true;
        }
        return false;
    }

    /**
     * Removes the mob at once, while Minecraft keeps a killed mob for its death animation before
     * removal.
     */
    @Override public void kill() {
        super.kill();
        remove(RemovalReason.KILLED);
    }
}
