/* Stand-in for ShibaAPI's CommandConfigProxy: the registered commands, by mod and name. */
package soltavex.shibapi.api.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandConfigProxy {
    static final Map<String, ShibaCommand> commands = new ConcurrentHashMap<>();

    public static ShibaCommand getConfig(String modId, String name) {
        return commands.get(modId + ":" + name);
    }
}
