/* Stand-in for Minecraft's ITextComponent: a text. */
package net.minecraft.util.text;

/**
 * A class here; Minecraft's ITextComponent is an interface.
 */
public class ITextComponent {
    private final String text;

    public ITextComponent(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
