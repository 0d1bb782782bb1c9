// Stand-in for Minecraft's MeleeAttackGoal: walks at the target and hits it once a second in reach.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private int attackCooldown;

    /**
     * followingTargetEvenIfNotSeen is ignored; Minecraft uses it to drop a target the mob cannot
     * see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    /**
     * Needs no path to the target, unlike Minecraft's goal.
     */
    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override public void start() { attackCooldown = 0; }

    @Override public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (attackCooldown > 0) attackCooldown--;
        double reach = mob.getBbWidth() * 2.0 * mob.getBbWidth() * 2.0 + target.getBbWidth();
        if (attackCooldown == 0 && mob.distanceToSqr(target) <= reach) {
            mob.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
            mob.doHurtTarget(target);
            attackCooldown = 20;
        }
    }
}
