/* Stand-in for Minecraft's PlayerInventory: full, or with room. */
package net.minecraft.entity.player;

public class PlayerInventory {
    public boolean full;

    public int func_70447_i() {
        return full ? -1 : 0;
    }
}
