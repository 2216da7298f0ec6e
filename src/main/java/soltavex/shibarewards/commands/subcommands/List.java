/*
 * Handles the list subcommand. An argument containing "tracks" sends all track names joined by
 * commas. One containing "rewards" followed by a track name sends that track's reward keys joined
 * by spaces. Any other argument, or "rewards" without a name, sends nothing.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class List {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        if(args.length == 0) {
            getUsage(sender);
        } else {
            String type = args[0];
            Map<String, String> mappedArgs = Maps.newHashMap();

            try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()) {
                // Because "tracks" is tested first, an argument containing both words lists
                // tracks.
                if(type.contains("tracks")) {
                    TextHelper.sendMessage(sender, String.join(",", ShibaRewardsConfigProxy.getAllRewardTracks()));
                } else if (type.contains("rewards") && args.length > 1){
                    String name = args[1];
                    try(RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(name))
                    {
                        // A null track means the name is unknown, and the trackNotExist message
                        // fills its track placeholder from the argument.
                        if(track == null) {
                        mappedArgs.put("track", args[1]);
                        TextHelper.sendMessage(sender, config.trackNotExist, mappedArgs);
                        } else {
                            TextHelper.sendMessage(sender, String.join(" ", track.rewards.keySet()));
                        }
                    }
                }
            }
        }
    }

    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards list tracks|rewards [trackname]");
    }
}
