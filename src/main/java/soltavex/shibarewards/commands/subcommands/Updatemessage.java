/*
 * Handles the updatemessage subcommand. The first argument chooses between a track's message and
 * one reward's message, the second names the track, and the remaining words form the new text. The
 * track name is checked against the YAML files in the tracks folder before the track is loaded
 * through ShibaRewardsConfigProxy. The track is then changed in memory, and track::save is handed
 * to Shibarewards.pool. Replies use the config's templates, with a map supplying {track} and
 * {reward}.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class Updatemessage {
    //shibarewards Updatemessage track/reward trackname/rewardid message
    public static void execute(MinecraftServer server, CommandSource commandSource, String[] arg) {
        // A single argument holds no track name and no message, so only the usage line is shown.
        if (arg.length == 1) {
            getUsage(commandSource);
            return;
        }
        // The config and the track are both try-with-resources; a null track from getRewardTrack
        // is allowed, since Java skips closing a null resource.
        try (ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()) {
            Map<String, String> mappedArgs = Maps.newHashMap();

            String type = arg[0];
            String trackName = arg[1];
            if (!ShibaRewardsConfigProxy.getAllRewardTracks().contains(trackName)) {
                TextHelper.sendMessage(commandSource, "Reward Track doesn't exist!");
                return;
            }
            try (RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(trackName)) {
                // Matching uses contains, so "tracks" also selects this branch. A type holding
                // both words, such as "trackreward", lands here because this test runs first.
                if (type.toLowerCase(Locale.ROOT).contains("track")) {
                    // Words from index 2 on are rejoined with single spaces, so "track vip Well
                    // done" gives "Well done"; with only two arguments the message is empty.
                    String message = String.join(" ", Arrays.copyOfRange(arg, 2, arg.length));

                    mappedArgs.put("track", arg[1]);
                    if (track == null) {
                        TextHelper.sendMessage(commandSource, config.trackNotExist, mappedArgs);
                        return;
                    }

                    track.setMessage(message);
                    Shibarewards.pool.execute(track::save);
                    TextHelper.sendMessage(commandSource, config.trackMessageUpdated, mappedArgs);
                } else if (type.toLowerCase(Locale.ROOT).contains("reward")) {
                    // In this branch index 2 is the reward id, so the message starts at index 3.
                    String rewardName = arg[2];
                    String message = String.join(" ", Arrays.copyOfRange(arg, 3, arg.length));

                    if (track != null) {
                        mappedArgs.put("track", trackName);
                        mappedArgs.put("reward", rewardName);
                        if (track.rewards.containsKey(rewardName)) {
                            track.rewards.get(rewardName).setMessage(message);

                            Shibarewards.pool.execute(track::save);
                            TextHelper.sendMessage(commandSource, config.rewardMessageUpdated, mappedArgs);
                        } else {
                            TextHelper.sendMessage(commandSource, config.rewardNotExist, mappedArgs);
                        }
                    } else {
                        mappedArgs.put("track", arg[1]);
                        TextHelper.sendMessage(commandSource, config.trackNotExist, mappedArgs);
                    }
                } else {
                    getUsage(commandSource);
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            getUsage(commandSource);
        }
    }

    public static void getUsage(CommandSource commandSource) {
        TextHelper.sendMessage(commandSource, "/shibarewards updatemessage track|reward [trackname] [rewardname|message] [message]");
    }
}
