// Stand-in for Minecraft's PathNavigation: moves the mob in a straight line to its target at
// movement speed x speed modifier blocks a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true here, as createPath never gives null; Minecraft's returns false when there is no
     * path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        path = createPath(BlockPos.containing(x, y, z), 0);
        speedModifier = speed;
        return path != null;
    }

    public boolean moveTo(Entity target, double speed) {
        return moveTo(target.getX(), target.getY(), target.getZ(), speed);
    }

    /** The straight line to target; it can reach when no block with a collision shape stands in the way at foot or head height. */
    public Path createPath(BlockPos target, int accuracy) {
        Level level = mob.level();
        Vec3 from = mob.position();
        Vec3 to = new Vec3(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        boolean clear = true;
        for (int i = 0; i <= steps && clear; i++) {
            Vec3 p = steps == 0 ? to : from.add(to.subtract(from).scale((double) i / steps));
            for (int dy = 0; dy < 2 && clear; dy++) {
                BlockPos at = BlockPos.containing(p.x, p.y + dy + 0.01, p.z);
                clear = level.getBlockState(at).getCollisionShape(level, at).isEmpty();
            }
        }
        return new Path(target, clear);
    }

    public Path getPath() { return path; }

    public boolean isDone() { return path == null; }

    public void stop() { path = null; }

    /**
     * Sets the position straight toward the target, through blocks and whether or not the path was
     * clear; Minecraft follows path nodes through the move control.
     */
    public void tick() {
        if (path == null) return;
        BlockPos target = path.getTarget();
        Vec3 to = new Vec3(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        Vec3 delta = to.subtract(mob.position());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        double distance = delta.length();
        if (distance <= step) {
            mob.setPos(to.x, to.y, to.z);
            path = null;
        } else {
            Vec3 next = mob.position().add(delta.scale(step / distance));
            mob.setPos(next.x, next.y, next.z);
            mob.setYRot((float) Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90.0F);
        }
    }
}
