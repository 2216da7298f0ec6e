/*
 * Stores a reward track as YAML: a name, a weight, a default message, a global flag and a map from
 * reward name to Reward. A random reward is picked by building a RandomCollection from every
 * reward whose weight is above zero. The key that collection returns is then looked up in the map.
 */
package soltavex.shibarewards.config;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.DefaultTypes;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;
import soltavex.shibapi.api.util.RandomCollection;

@ConfigSerializable
@DefaultTypes(Reward.class)
public class RewardTrack extends AbstractYamlConfig
{
    public String name = "";
    public Double weight = 0.0;
    private String message = "";
    public Map<String, Reward> rewards = Maps.newHashMap();
    private boolean isGlobal = false;

    public RewardTrack(){}

    public RewardTrack(String nameIn, Double weightIn)
    {
        name = nameIn;
        weight = weightIn;
    }

    public Map<String, Reward> getRewards()
    {
        return rewards;
    }

    /**
     * Appends only to an existing reward that already has commands, and then weightIn is ignored.
     * Otherwise a new Reward replaces any entry, so a reward with weight 5 and no commands becomes
     * one with weightIn, one command and an empty message.
     */
    public void addReward(String nameIn, double weightIn, String commandIn)
    {
        if (rewards.containsKey(nameIn) && rewards.get(nameIn).getCommands().size() > 0)
        {
            rewards.get(nameIn).getCommands().add(commandIn);
        }
        else
        {
            rewards.put(nameIn, new Reward(nameIn, weightIn, Lists.newArrayList(commandIn)));
        }
    }

    public void addRewards(String nameIn, double weightIn, List<String> commandsIn)
    {
        // Overwrites any reward of the same name, including its message.
        rewards.put(nameIn, new Reward(nameIn, weightIn, commandsIn));
    }

    public Reward getRandomReward()
    {
        return rewards.get(getRandomCollection().next());
    }

    public RandomCollection getRandomCollection()
    {
        RandomCollection rewardCollection = new RandomCollection();
        for (Map.Entry<String, Reward> reward : rewards.entrySet()) {
            // A weight of 0 or less leaves the reward out, so weights 10, 0 and 30 give a
            // collection of two keys weighted 10 and 30.
            if(reward.getValue().getWeight() > 0)
                rewardCollection.add(reward.getValue().getWeight(), reward.getKey());
        }
        return rewardCollection;
    }

    public void setWeight(double weightIn)
    {
        this.weight = weightIn;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public boolean isGlobal()
    {
        return isGlobal;
    }

    public void setGlobal(boolean global)
    {
        isGlobal = global;
    }
}
