/*
 * Handles the setglobal subcommand. After checking that the named track exists, it sets the
 * track's global flag and queues the track save on the pool. It then replies with the globalSet
 * message, filling tfvalue, track and, for player senders, the player name.
 */
package soltavex.shibarewards.commands.subcommands;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class Setglobal {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        // Both the track name and the flag value are required.
        if(args.length <= 1) {
            getUsage(sender);
            return;
        }

        if(!ShibaRewardsConfigProxy.getAllRewardTracks().contains(args[0])) {
            TextHelper.sendMessage(sender, "Reward Track doesn't exist!");
            return;
        }

        String trackName = args[0];
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "yes" or "1"
        // sets the flag to false.
        boolean tfValue = Boolean.parseBoolean(args[1]);

        try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig();
            RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(trackName)
        ) {
            track.setGlobal(tfValue);

            // The save runs on the pool, so the reply below is sent without waiting for it.
            Shibarewards.pool.execute(track::save);
    
            Map<String, String> mappedArgs = Maps.newHashMap();
            
            mappedArgs.put("tfvalue", String.valueOf(tfValue));
            mappedArgs.put("track", trackName);
            // A sender whose func_197022_f() is not a ServerPlayerEntity leaves the player
            // placeholder unset.
            if(sender.func_197022_f() instanceof ServerPlayerEntity) {
                mappedArgs.put("player", sender.func_197022_f().func_200200_C_().getString());
            }
            
            TextHelper.sendMessage(sender, config.globalSet, mappedArgs);
        }
        
    }
    
    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards setglobal <trackname> <true|false>");
    }
}
