package com.evvator.createconfigured.sanity;

/**
 * Holds a player's sanity, clamped to 0..100 and starting at 100, and a count of ticks spent at
 * zero. Any write that leaves sanity above zero resets that count.
 */
public class SanityData {
    private int sanity = 100;
    private int insaneTicks = 0;

    public int getSanity() { return sanity; }
    public void setSanity(int value) {
        // Clamping example: setSanity(130) stores 100 and setSanity(-5) stores 0. addSanity and
        // subSanity route through here, so they clamp too.
        this.sanity = Math.max(0, Math.min(100, value));
        if (this.sanity > 0) this.insaneTicks = 0; // Reset ticks when sane
    }
    public void addSanity(int amount) { setSanity(this.sanity + amount); }
    public void subSanity(int amount) { setSanity(this.sanity - amount); }

    public int getInsaneTicks() { return insaneTicks; }
    public void setInsaneTicks(int ticks) { this.insaneTicks = ticks; }
    public void incrementInsaneTicks() { this.insaneTicks++; }
}
