/*
 * Handles the create subcommand. It rejects a track name that already exists, then opens the
 * config and the named reward track as resources. It sets the track's weight from the second
 * argument, queues both for saving on the shared pool and replies with the config's creation
 * message.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class Create {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        // Exactly one argument means the weight is missing, so only the usage line is sent.
        if(args.length == 1) {
            getUsage(sender);
            return;
        }

        // Duplicate names stop here, before getRewardTrack is asked for the name.
        if(ShibaRewardsConfigProxy.getAllRewardTracks().contains(args[0])) {
            TextHelper.sendMessage(sender, "Reward Track already exists!");
            return;
        }

        try {
            try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig();
                RewardTrack rewardTrack = ShibaRewardsConfigProxy.getRewardTrack(args[0])
            ) {
                rewardTrack.setWeight(Double.parseDouble(args[1]));
                // Saving runs on the pool, so the reply below does not wait for the files to be
                // written.
                Shibarewards.pool.execute(() -> {
                    config.save();
                    rewardTrack.save();
                });
                Map<String, String> mappedArgs = Maps.newHashMap();
                mappedArgs.put("track", args[0]);
                TextHelper.sendMessage(sender, config.rewardTrackCreated, mappedArgs);
            }
        } catch (NumberFormatException | NullPointerException ex) {
            // A weight that is not a number, such as "abc", ends here with the usage line.
            TextHelper.sendMessage(sender, "/shibarewards create <name> <weight>");
        }
    }

    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards create <name> <weight>");
    }
}
