// Stand-in for Minecraft's NearestAttackableTargetGoal: the nearest survival player in follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity found;

    /**
     * mustSee is ignored; Minecraft then requires line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    /**
     * Searches on every call, without Minecraft's random delay between searches.
     */
    @Override
    public boolean canUse() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        found = null;
        double best = range * range;
        for (LivingEntity candidate : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range))) {
            if (candidate == mob || !candidate.isAlive()) continue;
            if (candidate instanceof Player player && (player.isCreative() || player.isSpectator())) continue;
            double d = mob.distanceToSqr(candidate);
            if (d <= best) {
                best = d;
                found = candidate;
            }
        }
        return found != null;
    }

    @Override public void start() { mob.setTarget(found); }

    @Override public void stop() { mob.setTarget(null); }
}
