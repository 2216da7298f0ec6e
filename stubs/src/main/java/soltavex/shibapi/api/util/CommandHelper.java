/* Stand-in for ShibaAPI's CommandHelper. */
package soltavex.shibapi.api.util;

public class CommandHelper {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
