/*
 * Defines the main settings stored at config/shibarewards/config.yml. These are message templates
 * with placeholders such as {track} and {reward}, a list of weight strings, and several boolean
 * flags, each with the default value assigned here.
 */
package soltavex.shibarewards.config;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.ConfigPath;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;

@ConfigSerializable
@ConfigPath("config/shibarewards/config.yml")
public class ShibaRewardsConfig extends AbstractYamlConfig
{
    /**
     * The weights are strings, not numbers, and Arrays.asList gives a fixed-size list.
     */
    public List<String> weightCache = Arrays.asList("10", "25", "50", "100");
    public String reloadMessage = "&2You've reloaded ShibaRewards!";
    public String playerNotExist = "&4Player: {player} does not exist!";
    public String defaultMessage = "&2You have won a {reward} reward!";
    public String rewardTrackCreated = "&2Reward track {track} has been created!";
    public String trackNotExist = "&4Reward track {track} does not exist!";
    public String rewardNotExist = "&4Reward {reward} in track {track} does not exist!";
    public String rewardAdded = "&2Reward {reward} was added to {track}!";
    /**
     * The # before {track} is part of the text, and Updatemessage fills {track} from the command's
     * track name.
     */
    public String trackMessageUpdated = "&2Track #{track} default message has been updated!";
    public String rewardMessageUpdated = "&2{track} track reward #{reward} message has been updated!";
    public String noPermission = "&4You do not have permission to run this command!";
    public String noTracksExist = "&4No tracks exist, create some tracks before trying to give rewards!";
    public String globalSet = "&2You have set track {track} global value to {tfvalue}!";
    public String fullInventory = "&bYou have a full inventory, free up space to receive your rewards";
    public boolean prometheusMetricsEnabled = true;
    public boolean useCacheWhenFull = true;
    public boolean debugLogsEnabled = false;
    public boolean configConverted = false;

    /**
     * Marked transient and filled only by the constructor, with the eight subcommand names,
     * updatemessage among them.
     */
    public transient List<String> commandCache = Lists.newArrayList();

    public ShibaRewardsConfig()
    {
        commandCache.addAll(Arrays.asList("add", "create", "give", "reload", "updatemessage", "setglobal", "list", "help"));
    }
}
