// Stand-in for Minecraft's BlockHitResult: whether a ray stopped at a block or missed.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(boolean miss) {
        this.miss = miss;
    }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
