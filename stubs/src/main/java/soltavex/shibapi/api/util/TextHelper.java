/* Stand-in for ShibaAPI's TextHelper: placeholders, & colour codes and messages to a command source. */
package soltavex.shibapi.api.util;

import java.util.Locale;
import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.util.text.ITextComponent;

public class TextHelper {
    public static void sendMessage(CommandSource source, String text) {
        source.sendMessage(buildTextComponent(text));
    }

    public static void sendMessage(CommandSource source, String text, Map<String, String> args) {
        sendMessage(source, parsePlaceholders(text, args));
    }

    /** Replaces each {key} with its value. */
    public static String parsePlaceholders(String text, Map<String, String> args) {
        for (Map.Entry<String, String> arg : args.entrySet())
            text = text.replace("{" + arg.getKey() + "}", String.valueOf(arg.getValue()));
        return text;
    }

    public static String capitalize(String word) {
        if (word.isEmpty())
            return word;
        return word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1).toLowerCase(Locale.ROOT);
    }

    /** The text with its & colour codes turned into formatting codes. */
    public static ITextComponent buildTextComponent(String text) {
        return new ITextComponent(text.replaceAll("&([0-9a-fk-or])", "\u00a7$1"));
    }
}
