/*
 * Pairs a player UUID string with a list of commands for that player, in a shape Configurate can
 * map to and from YAML.
 */
package soltavex.shibarewards.config;

import java.util.List;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public class CachedCommand 
{
    public List<String> commands;
    public String playerUUID;

    public CachedCommand(){}

    public CachedCommand(String playerUUID, List<String> commands)
    {
        this.commands = commands;
        this.playerUUID = playerUUID;
    }
}
