/*
 * Hands out random rewards from a reward track. The first argument picks the targets: "@a" for the
 * online player list, "global" for commands run once and announced to all online players, or else
 * one player name. The second argument names the track, falling back to a pick from
 * Shibarewards.getRandomCollection(), and the third sets how many rewards to draw. Each draw runs
 * the reward's commands through the server's command call with the sender as source. When the
 * cache option and the -1 inventory check divert them, they go into the command cache, which is
 * saved on the pool afterward.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.CachedCommand;
import soltavex.shibarewards.config.CommandCache;
import soltavex.shibarewards.config.Reward;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;
import soltavex.shibarewards.handlers.MetricsCacheHandler;

public class Give {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        // With no arguments the command ends without any reply, not even the usage line.
        if(args.length == 0) {
            return;
        }

        try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()) {
            // An empty track list ends the command before any target or track is resolved.
            if(ShibaRewardsConfigProxy.getAllRewardTracks().isEmpty()) {
                TextHelper.sendMessage(sender, config.noTracksExist);
                return;
            }
            try {
                java.util.List<ServerPlayerEntity> players = Lists.newArrayList();

                // Default track when no second argument is given; it is drawn even when a given
                // name later replaces it.
                String rewardTrack = Shibarewards.getRandomCollection().next();
                int quantity = 1;

    
                // "@a" replaces the list with the server's online players. "global" leaves it
                // empty, and any other value is looked up as a player name, adding nothing when no
                // match is returned.
                if(args[0].equals("@a")) {
                    players = server.func_184103_al().func_181057_v();
                } else if(!args[0].equals("global")) {
                    ServerPlayerEntity target = server.func_184103_al().func_152612_a(args[0]);
                    if(target != null) {
                        players.add(target);
                    }
                }

                Map<String, String> mappedArgs = Maps.newHashMap();
                mappedArgs.put("player", args[0]);

                // An empty list is only an error outside "global". For example, "@a" with nobody
                // online reports playerNotExist with the player placeholder set to "@a".
                if (players.isEmpty() && !args[0].equals("global")) {
                    TextHelper.sendMessage(sender, config.playerNotExist, mappedArgs);
                    return;
                }

                if(args.length >= 2) {
                    rewardTrack = args[1];
                }
                mappedArgs.put("track", rewardTrack);

                // The quantity is read only with exactly three arguments. For example, "give Steve
                // vip 3" draws three rewards for Steve, while a non-number there is caught below
                // as a NumberFormatException.
                if(args.length == 3) {
                    quantity = Integer.parseInt(args[2]);
                }

                // The track name, whether given or randomly drawn, must be in the known list
                // before it is opened.
                if(!ShibaRewardsConfigProxy.getAllRewardTracks().contains(rewardTrack)) {
                    TextHelper.sendMessage(sender, config.trackNotExist, mappedArgs);
                    return;
                }

                try(RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(rewardTrack)) {
                    // In the global branch each of the quantity draws runs its commands once, not
                    // once per player. Every online player is then told the reward with the
                    // config's default message and their own name as the player placeholder.
                    if(args[0].equals("global")) {
                        for (int i = 0; i < quantity; i++) {
                            Reward potentialReward = track.getRandomReward();

                            String rewardMessage = config.defaultMessage;

                            String finalRewardTrack = rewardTrack;
                            for(String command : potentialReward.getCommands()) {
                                if(config.debugLogsEnabled) {
                                    Shibarewards.logger.warn("Performing command: " + TextHelper.buildTextComponent(command));
                                }
                                // Here commands go through buildTextComponent rather than
                                // parsePlaceholders with mappedArgs.
                                server.func_195571_aL().func_197059_a(sender, TextHelper.buildTextComponent(command).getString());
                                }

                            // Then send all online players a message about the item they received
                            for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
                                mappedArgs.put("player", player.func_200200_C_().getString());
                                mappedArgs.put("track", finalRewardTrack);
                                mappedArgs.put("reward", potentialReward.getName());
                                TextHelper.sendMessage(player.func_195051_bN(), rewardMessage, mappedArgs);

                            }
                        }
                    } else {
                        // The command cache stays open across every player and draw, so cached
                        // rewards collect in one list.
                        try(CommandCache cc = ShibaRewardsConfigProxy.getCommandCache()) {
                            // Set only when a draw was diverted into the cache, so the cache is
                            // written only when it gained entries.
                            boolean shouldSave = false;
                            for (ServerPlayerEntity player : players) {
                                for (int i = 0; i < quantity; i++) {

                                    // The player placeholder is reset on each draw because
                                    // mappedArgs is shared by all players and by the error branch.
                                    mappedArgs.put("player", player.func_200200_C_().getString());

                                    if(args.length == 2) {
                                        try {
                                            quantity = Integer.parseInt(args[1]);
                                        } catch (NumberFormatException ignored) {
                                            rewardTrack = args[1];
                                            quantity = 1;
                                        }
                                    }

                                    // Each draw picks a fresh random reward, so a quantity of 3
                                    // can yield three different rewards.
                                    Reward potentialReward = track.getRandomReward();

                                    // Message precedence: the reward's own non-empty message, then
                                    // the track's non-empty message, then the config default.
                                    String rewardMessage = config.defaultMessage;

                                    //If the reward has a message
                                    if(potentialReward != null && potentialReward.getMessage() != null && !potentialReward.getMessage().isEmpty()) {
                                        rewardMessage = potentialReward.getMessage();
                                    }
                                    //Otherwise check for a reward track message
                                    else {
                                        String trackMessage = track.getMessage();
                                        if(trackMessage != null && !trackMessage.isEmpty()) {
                                            rewardMessage = trackMessage;
                                        }
                                    }

                                    //Grab final string to reference in iteration here shortly.
                                    String finalRewardTrack = rewardTrack;

                                    // A reward is granted only when it exists, has a name and has
                                    // at least one command. Otherwise the diagnostics below are
                                    // logged and the sender gets the rewardNotExist message.
                                    if(potentialReward != null && potentialReward.getCommands().size() > 0 && potentialReward.getName() != null && potentialReward.getCommands() != null) {

                                        //If the config has use cache set to true && player's inventory is full
                                        if(config.useCacheWhenFull && player.field_71071_by.func_70447_i() == -1) {
                                            shouldSave = true;
                                            // Cached entries keep the player's func_189512_bd()
                                            // value with the raw command list, so no placeholders
                                            // are applied at this point.
                                            cc.cachedCommands.add(new CachedCommand(player.func_189512_bd(), potentialReward.getCommands())); //Store the reward commands in the command cache instead of running them now
                                        } else {
                                            for (String command : potentialReward.getCommands()) {
                                                //Execute all the commands stored, and replace placeholders with their respective values
                                                if (config.debugLogsEnabled) {
                                                    Shibarewards.logger.warn("Performing command: " + TextHelper.parsePlaceholders(command, mappedArgs));
                                                }
                                                // Each command has its placeholders filled from
                                                // mappedArgs as it stands. At this point that holds
                                                // player and track, plus any reward name left from
                                                // an earlier draw.
                                                server.func_195571_aL().func_197059_a(sender, TextHelper.parsePlaceholders(command, mappedArgs));
                                            }
                                            // Then tell the player which reward they received
                                            mappedArgs.put("track", finalRewardTrack);
                                            mappedArgs.put("reward", potentialReward.getName());
                                            TextHelper.sendMessage(player.func_195051_bN(), rewardMessage, mappedArgs);

                                            //Add reward to the MetricsCacheHandler
                                            MetricsCacheHandler.rewardsMetricCache.put(potentialReward.getName(), quantity);
                                        }
                                    } else {
                                        Shibarewards.logger.error("Track: " + finalRewardTrack + " does not exist!");
                                        Shibarewards.logger.error(rewardTrack);
                                        Shibarewards.logger.error(potentialReward);
                                        Shibarewards.logger.error(track.getName());
                                        // One line is logged per reward entry, each naming a
                                        // freshly drawn random reward rather than that entry.
                                        track.getRewards().forEach((key, val) -> Shibarewards.logger.error(track.getRandomReward().getName()));
                                        mappedArgs.put("player", player.func_200200_C_().getString());
                                        mappedArgs.put("track", finalRewardTrack);
                                        TextHelper.sendMessage(sender, config.rewardNotExist, mappedArgs);
                                    }
                                }
                            }

                            // Queued on the pool only after every player has been processed, so
                            // the cache is written at most once per command.
                            if(shouldSave) {
                                Shibarewards.pool.execute(cc::save);
                            }
                        }
                    }
                }
            } catch (NumberFormatException ex) {
                // Reached when the third argument is not a whole number.
                TextHelper.sendMessage(sender, "You must pass a number in to weight!");
                getUsage(sender);
            } catch (NullPointerException ex) {
                // A null pointer anywhere in the give flow lands here; the trace and the random
                // collection's items are logged before the usage line.
                ex.printStackTrace();
                Shibarewards.logger.error(Shibarewards.getRandomCollection().getItems().toString());
                getUsage(sender);
            }
        }


    }

    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards give <player> <rewardtrack> <quantity>");
    }

}
