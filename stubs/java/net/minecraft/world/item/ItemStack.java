// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (not the real API): only the members this project calls.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    private ItemStack() {
    }

    public boolean isEmpty() { return true; }
}
