/*
 * Adds a weighted reward to a named reward track from command arguments, queues the track's save
 * on the shared pool, and replies with the configured confirmation. Missing or unparseable
 * arguments print the usage line instead.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class Add {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        // Three arguments are the minimum, so the command part may be empty: copyOfRange(args, 3,
        // 3) yields no elements.
        if(args.length < 3) {
            getUsage(sender);
            return;
        }

        try {
            String name = args[1];
            // A non-numeric weight such as "abc" throws NumberFormatException, which the catch
            // below turns into the usage reply.
            Double weight = Double.valueOf(args[2]);
            // For args daily diamond 2.5 give @p diamond, this yields "give @p diamond".
            String command = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
            try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig();
                RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(args[0])) {
                track.addReward(name, weight, command);
                // Saving runs on the pool, so the reply below can be sent before the save
                // finishes.
                Shibarewards.pool.execute(track::save);
                // These keys fill placeholders in the rewardAdded message.
                Map<String, String> mappedArgs = Maps.newHashMap();
                mappedArgs.put("reward", name);
                mappedArgs.put("track", args[0]);
                mappedArgs.put("weight", String.valueOf(weight));
                TextHelper.sendMessage(sender, config.rewardAdded, mappedArgs);

            }
        } catch (NumberFormatException | NullPointerException ex) {
            Shibarewards.logger.error(ex);
            getUsage(sender);
        }
    }

    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards add <rewardtrack> <rewardname> <weight> <command>");
    }
}
