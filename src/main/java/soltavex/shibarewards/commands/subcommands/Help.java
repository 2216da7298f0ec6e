/*
 * Routes help to the matching subcommand's usage line by substring, so any argument containing
 * "give", such as "giveall", shows Give's usage. The tests run in order and the first match wins.
 * No argument shows the help usage, and an unmatched one shows the generic pattern.
 */
package soltavex.shibarewards.commands.subcommands;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;

public class Help {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        if(args.length == 0) {
            getUsage(sender);
        } else {
            String subcommand = args[0];

            if(subcommand.contains("add")) {
                Add.getUsage(sender);
            } else if(subcommand.contains("create")) {
                Create.getUsage(sender);
            } else if(subcommand.contains("give")) {
                Give.getUsage(sender);
            } else if(subcommand.contains("list")) {
                List.getUsage(sender);
            } else if(subcommand.contains("reload")) {
                Reload.getUsage(sender);
            } else if(subcommand.contains("updatemessage")) {
                Updatemessage.getUsage(sender);
            } else {
                TextHelper.sendMessage(sender, "/shibarewards <subCommand>");
            }
        }
    }

    public static void getUsage(CommandSource player) {
        TextHelper.sendMessage(player, "/shibarewards help");
    }

}
