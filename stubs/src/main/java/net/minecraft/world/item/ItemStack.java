// Stand-in for Minecraft's ItemStack: an item and a count; an empty stack holds air.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public void shrink(int amount) { count -= amount; }

    @Override public String toString() { return count + " " + item; }
}
