/* Stand-in for Minecraft's Entity: a name. */
package net.minecraft.entity;

import net.minecraft.util.text.ITextComponent;

public class Entity {
    protected final String name;

    /**
     * This stub takes only a name, unlike Minecraft, whose Entity constructor takes an entity type
     * and a world.
     */
    public Entity(String name) {
        this.name = name;
    }

    public ITextComponent func_200200_C_() {
        return new ITextComponent(name);
    }
}
