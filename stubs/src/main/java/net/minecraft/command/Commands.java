/* Stand-in for Minecraft's Commands: runs registered commands; the vanilla ones, which nothing here registers, are printed as run. */
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class Commands {
    public final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public int func_197059_a(CommandSource source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("[ran] " + command);
        }
        return 1;
    }
}
