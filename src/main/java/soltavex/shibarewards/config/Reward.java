/*
 * Holds one reward's name, weight, command list, message and display item, mapped to and from YAML
 * by Configurate.
 */
package soltavex.shibarewards.config;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.item.Items;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public class Reward
{
    private String name;
    private String displayItem;
    private List<String> commands = Lists.newArrayList();


    /**
     * A single-command field kept beside the commands list; only the deprecated getCommand and
     * setCommand use it.
     */
    private @Deprecated
    String command;
    private String message;
    private Double weight;

    public Reward() {}

    /**
     * The given list is stored, not copied, so addCommand and removeCommand change the caller's
     * list.
     */
    public Reward(String nameIn, Double weightIn, List<String> commandsIn)
    {
        name = nameIn;
        weight = weightIn;
        commands = commandsIn;
        message = "";
        displayItem = Items.field_151121_aF.toString();
    }

    public String getName()
    {
        return name;
    }

    public Double getWeight()
    {
        return weight;
    }

    public List<String> getCommands()
    {
        return commands;
    }

    public String getMessage()
    {
        return message;
    }

    public void setName(String nameIn)
    {
        this.name = nameIn;
    }

    public void setWeight(Double weightIn)
    {
        this.weight = weightIn;
    }

    public void addCommand(String commandIn)
    {
        commands.add(commandIn);
    }

    @Deprecated
    public String getCommand()
    {
        return command;
    }

    @Deprecated
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * Removes by position, and later commands shift down one index.
     */
    public void removeCommand(int index)
    {
        commands.remove(index);
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
