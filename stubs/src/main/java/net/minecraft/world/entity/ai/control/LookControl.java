// Stand-in for Minecraft's LookControl: turns the mob's head to what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity target, float maxYaw, float maxPitch) {
        double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ();
        mob.setYHeadRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
