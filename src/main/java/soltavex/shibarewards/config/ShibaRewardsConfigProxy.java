/*
 * Static access point for the loaded config, the command cache and reward tracks. reload()
 * replaces the config and the cache and empties the track map. getRewardTrack then loads each
 * track from its YAML file on first request and keeps it in that map.
 */
package soltavex.shibarewards.config;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import soltavex.shibapi.api.config.yaml.YamlConfigFactory;
import soltavex.shibapi.api.util.FileHelper;

public class ShibaRewardsConfigProxy
{
    private static ShibaRewardsConfig config;
    private static CommandCache cache;

    private static String REWARD_TRACKS_DIR = "config/shibarewards/rewardtracks";
    public static Map<String, RewardTrack> nameToRewardTrack = Maps.newHashMap();

    public static void reload()
    {
        try
        {
            // If either load throws, the clear below is skipped, so tracks loaded earlier stay
            // cached.
            config = YamlConfigFactory.getInstance(ShibaRewardsConfig.class);
            cache = YamlConfigFactory.getInstance(CommandCache.class);

            nameToRewardTrack.clear();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Nullable
    public static RewardTrack getRewardTrack(String name)
    {
        // When loading fails the lambda returns null, and computeIfAbsent then records no entry,
        // so the next call tries the file again.
        return nameToRewardTrack.computeIfAbsent(name,
            (s) ->
            {
                try
                {
                    return YamlConfigFactory.getInstance(getRewardTrackPath(name), RewardTrack.class);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            });
    }

    public static String getRewardTrackPath(String name)
    {
        // For the name vip this gives config/shibarewards/rewardtracks/vip.yml.
        return REWARD_TRACKS_DIR + "/" + name + ".yml";
    }

    public static List<String> getAllRewardTracks()
    {
        return FileHelper.getYamlFileNamesInFolder(REWARD_TRACKS_DIR);
    }

    public static ShibaRewardsConfig getConfig()
    {
        // Null until reload() has run, since only reload assigns it.
        return config;
    }

    public static CommandCache getCommandCache()
    {
        return cache;
    }
}
