/*
 * Defines the shibarewards command, with alias sr, usage text, permission node and the mod id as
 * its name. Tab completion looks at how many words are typed and which subcommand words the first
 * word contains, and offers command names, player names, track names, weights or fixed choices
 * from the config caches. Execution resolves subcommands by reflection: the first word,
 * capitalized, names a class in the subcommands package, and that class's static getUsage or
 * execute method is invoked. Errors from lookup are logged instead of thrown.
 */
package soltavex.shibarewards.commands;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

import soltavex.shibapi.api.command.CommandConfigProxy;
import soltavex.shibapi.api.command.ShibaCommand;
import soltavex.shibapi.api.util.CommandHelper;
import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.commands.subcommands.Reload;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class ShibaRewardsCommand extends ShibaCommand {

    public ShibaRewardsCommand(CommandDispatcher<CommandSource> dispatcher) {
        // Arguments passed to ShibaCommand: the mod id twice, the usage string, the permission
        // node, a single alias sr, and 0.
        super(dispatcher, Shibarewards.MOD_ID, Shibarewards.MOD_ID, "/shibarewards <subCommand>",
                "shibarewards.command.admin", Lists.newArrayList("sr"), 0);
    }

    @Override
    public List<String> getTabCompletions(MinecraftServer server, CommandSource source, String[] args, BlockPos pos) {
        // Matching uses contains rather than a prefix test, so typing "iv" still offers "give";
        // the config is closed when the method returns.
        List<String> potentialArgs = new ArrayList<>();
        try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()){
            //subcommand name
            if (args.length <= 1) {
                // First word: every cached command name when nothing is typed yet, otherwise the
                // names that contain the typed text.
                if (CommandHelper.isEmpty(args[0]))
                    potentialArgs.addAll(config.commandCache);
                else for (String s : config.commandCache)
                    if (s.contains(args[0]))
                        potentialArgs.add(s);
            }

            // Second word. The branches are separate ifs, so a first word containing several
            // keywords gets every matching list added.
            if (args.length == 2) {
                //give
                if (args[0].contains("give")) {
                    //give name
                    if (CommandHelper.isEmpty(args[1])) {
                        // Player names come from the server's name array, and "global" is offered
                        // as an extra target.
                        potentialArgs.addAll(Arrays.asList(server.func_71213_z()));
                        potentialArgs.add("global");
                    } else {
                        for (String s : server.func_71213_z())
                            if (s.contains(args[1]))
                                potentialArgs.add(s);
                        // The test is reversed here: the typed text must be a substring of
                        // "global", so "glo" matches.
                        if ("global".contains(args[1]))
                            potentialArgs.add("global");
                    }
                }
                //add
                if (args[0].contains("add") || args[0].contains("setglobal")) {
                    //add rewardtrack
                    if (CommandHelper.isEmpty(args[1])) {
                        // add and setglobal both take a track name as their second word.
                        potentialArgs.addAll(ShibaRewardsConfigProxy.getAllRewardTracks());
                    } else {
                        for (String s : ShibaRewardsConfigProxy.getAllRewardTracks())
                            if (s.contains(args[1]))
                                potentialArgs.add(s);
                    }
                }
                //updatemessage
                if (args[0].contains("updatemessage")) {
                    //updatemessage [track, reward]
                    if (CommandHelper.isEmpty(args[1])) {
                        // updatemessage chooses between the fixed words track and reward.
                        potentialArgs.addAll(Arrays.asList("track", "reward"));
                    } else {
                        for (String s : Arrays.asList("track", "reward"))
                            if (s.contains(args[1]))
                                potentialArgs.add(s);
                    }
                }
                if (args[0].contains("list")) {
                    //list [tracks, rewards]
                    if (CommandHelper.isEmpty(args[1])) {
                        // list chooses between tracks and rewards.
                        potentialArgs.addAll(Arrays.asList("tracks", "rewards"));
                    } else {
                        for (String s : Arrays.asList("tracks", "rewards"))
                            if (s.contains(args[1]))
                                potentialArgs.add(s);
                    }
                }
            }

            // Third word: its meaning depends on the first word, and for list also on the second.
            if (args.length == 3) {
                //give
                if (args[0].contains("give") || args[0].contains("updatemessage")) {
                    //give <name> rewardtrack
                    if (CommandHelper.isEmpty(args[2])) {
                        potentialArgs.addAll(ShibaRewardsConfigProxy.getAllRewardTracks());
                    } else {
                        for (String s : ShibaRewardsConfigProxy.getAllRewardTracks())
                            if (s.contains(args[2]))
                                potentialArgs.add(s);
                    }
                }
                //create
                if (args[0].contains("create")) {
                    //create name <weight>
                    if (CommandHelper.isEmpty(args[2])) {
                        // create takes a weight as its third word, offered from the config's
                        // weightCache strings.
                        potentialArgs.addAll(config.weightCache);
                    } else {
                        for (String s : config.weightCache)
                            if (s.contains(args[2]))
                                potentialArgs.add(s);
                    }
                }

                if (args[0].contains("setglobal")) {
                    //setglobal rewardtrack <true|false>
                    if (CommandHelper.isEmpty(args[2])) {
                        // setglobal takes a boolean as its third word, offered as the literal
                        // words true and false.
                        potentialArgs.addAll(Arrays.asList("true", "false"));
                    } else {
                        for (String s : Arrays.asList("true", "false"))
                            if (s.contains(args[2]))
                                potentialArgs.add(s);
                    }
                }

                // For "list rewards", the third word is the track whose rewards are listed.
                if(args[0].contains("list") && args[1].contains("rewards")) {
                    if(CommandHelper.isEmpty(args[2])) {
                        potentialArgs.addAll(ShibaRewardsConfigProxy.getAllRewardTracks());
                    } else {
                        for(String s : ShibaRewardsConfigProxy.getAllRewardTracks())
                            if(s.contains(args[2]))
                                potentialArgs.add(s);
                    }
                }

            }

            //add
            if (args.length == 4 && args[0].contains("add")) {
                //add rewardtrack rewardname <weight>
                if (CommandHelper.isEmpty(args[3])) {
                    // Fourth word for add: the reward weight, from the same weightCache as create.
                    potentialArgs.addAll(config.weightCache);
                } else {
                    for (String s : config.weightCache)
                        if (s.contains(args[3]))
                            potentialArgs.add(s);
                }
            }
            return potentialArgs;
        }

    }

    /**
     * Calls a static method taking only a CommandSource on the subcommand class. invoke uses a
     * null target, which is why a non-static method ends in NullPointerException, and that is
     * logged as a missing method.
     */
    private void callSubCommandMethod(String name, String method, CommandSource sender) {
        try {
            getSubCommand(name).getMethod(method, CommandSource.class)
                    .invoke(null, sender);
        } catch (ClassNotFoundException e) {
            Shibarewards.logger.error("getSubCommand with name: " + name + " does not exist");
        } catch (NoSuchMethodException | NullPointerException e) {
            Shibarewards.logger.error("callSubCommandMethod with name: " + method
                    + "for subCommand " + name + " does not exist");
        } catch (InvocationTargetException | IllegalAccessException e) {
            // InvocationTargetException wraps exceptions thrown inside the subcommand itself;
            // those, and access errors, are printed rather than rethrown.
            e.printStackTrace();
        }
    }

    private void callSubCommandMethod(String name, String method, MinecraftServer server, CommandSource sender, String[] args) {
        // With no remaining arguments nothing is invoked, which keeps single-word commands from
        // reaching execute.
        if (args.length == 0) return;
        try {
            // The target must be a static execute-style method taking (MinecraftServer,
            // CommandSource, String[]).
            getSubCommand(name).getMethod(method, MinecraftServer.class, CommandSource.class, String[].class)
                    .invoke(null, server, sender, args);
        } catch (ClassNotFoundException e) {
            Shibarewards.logger.error("getSubCommand with name: " + name + " does not exist");
        } catch (NoSuchMethodException | NullPointerException e) {
            Shibarewards.logger.error("callSubCommandMethod with name: " + method
                    + "for subCommand " + name + " does not exist");
        } catch (InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private Class<?> getSubCommand(String name) throws ClassNotFoundException {
        // Builds the full class name from the subcommand package; for example, the name Reload
        // resolves to soltavex.shibarewards.commands.subcommands.Reload.
        return Class.forName("soltavex.shibarewards.commands.subcommands." + name);
    }

    @Override
    public void execute(CommandSource commandSource, String[] args) throws CommandException, CommandSyntaxException {
        // Server taken from the command source and passed on to subcommands.
        MinecraftServer server = commandSource.func_197028_i();
        switch (args.length) {
            case 0:
                // With no arguments, only the configured usage text for this command is sent.
                TextHelper.sendMessage(commandSource, CommandConfigProxy.getConfig(Shibarewards.MOD_ID,
                        Shibarewards.MOD_ID).getUsage());
                return;
            case 1:
                //Checks for reload
                if (args[0].toLowerCase(Locale.ROOT).contains("reload")) {
                    Reload.execute(server, commandSource, args);
                    break;
                }
                // One word that is not reload shows that subcommand's usage, then falls through to
                // default.
                callSubCommandMethod(TextHelper.capitalize(args[0]), "getUsage", commandSource);
            default:
                break;
        }
        // Dispatches the remaining words to the subcommand's execute; for example, "give Steve
        // basic" calls the class named by the capitalized form of give with ["Steve", "basic"],
        // while single-word input passes an empty array and is ignored.
        callSubCommandMethod(TextHelper.capitalize(args[0]), "execute", server, commandSource,
                Arrays.copyOfRange(args, 1, args.length));
    }
}
