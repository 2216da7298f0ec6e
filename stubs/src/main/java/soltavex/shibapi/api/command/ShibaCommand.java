/*
 * Stand-in for ShibaAPI's ShibaCommand: registers the command and its aliases; the words typed after the name go to
 * execute, a completion request to getTabCompletions. Permissions are not checked: the host's console runs as an operator.
 */
package soltavex.shibapi.api.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class ShibaCommand implements CommandDispatcher.Command<CommandSource> {
    private final String usage;

    public ShibaCommand(CommandDispatcher<CommandSource> dispatcher, String modId, String name, String usage,
                        String permission, List<String> aliases, int permissionLevel) {
        this.usage = usage;
        CommandConfigProxy.commands.put(modId + ":" + name, this);
        dispatcher.register(name, this);
        for (String alias : aliases)
            dispatcher.register(alias, this);
    }

    public String getUsage() {
        return usage;
    }

    public abstract List<String> getTabCompletions(MinecraftServer server, CommandSource source, String[] args, BlockPos pos);

    public abstract void execute(CommandSource source, String[] args) throws CommandException, CommandSyntaxException;

    @Override
    public void run(CommandSource source, String[] args) throws CommandSyntaxException {
        execute(source, args);
    }

    @Override
    public List<String> suggest(CommandSource source, String[] args) {
        return getTabCompletions(source.func_197028_i(), source, args, null);
    }
}
