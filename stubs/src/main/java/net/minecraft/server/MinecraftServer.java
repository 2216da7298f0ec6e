/* Stand-in for Minecraft's MinecraftServer: its players, its commands and its own command source. */
package net.minecraft.server;

import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;

/**
 * This stub is built with no arguments, unlike Minecraft's MinecraftServer, which is abstract and
 * needs its world and services to construct.
 */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public PlayerList func_184103_al() {
        return playerList;
    }

    public String[] func_71213_z() {
        List<ServerPlayerEntity> players = playerList.func_181057_v();
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = players.get(i).func_200200_C_().getString();
        return names;
    }

    public Commands func_195571_aL() {
        return commands;
    }

    public CommandSource func_195573_aM() {
        return new CommandSource(this, "Server", null);
    }
}
