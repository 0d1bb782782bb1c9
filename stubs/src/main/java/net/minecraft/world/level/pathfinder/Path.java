// Stand-in for Minecraft's Path: a straight line to the target, and whether a block blocks it.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final boolean canReach;

    public Path(BlockPos target, boolean canReach) {
        this.target = target;
        this.canReach = canReach;
    }

    public BlockPos getTarget() { return target; }
    public boolean canReach() { return canReach; }
}
