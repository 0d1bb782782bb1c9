// Stand-in for Minecraft's VoxelShape: one box inside the block's unit cube, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    /** The box in block-local coordinates; null for an empty shape. */
    public AABB bounds() { return box; }
}
