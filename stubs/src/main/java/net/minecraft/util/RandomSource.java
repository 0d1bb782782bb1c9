// Stand-in for Minecraft's RandomSource, on java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    private RandomSource(long seed) { super(seed); }

    public static RandomSource create() { return create(new Random().nextLong()); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
