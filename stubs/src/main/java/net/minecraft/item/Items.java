/* Stand-in for Minecraft's Items: the paper item, by its registry name. */
package net.minecraft.item;

public class Items {
    public static final String field_151121_aF = "paper";
}
