/* Stand-in for Minecraft's PlayerList: the players online. */
package net.minecraft.server.management;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * This stub is built with no arguments, unlike Minecraft's PlayerList, whose constructor takes the
 * server among other values.
 */
public class PlayerList {
    private final List<ServerPlayerEntity> players = new CopyOnWriteArrayList<>();

    public List<ServerPlayerEntity> func_181057_v() {
        return players;
    }

    public ServerPlayerEntity func_152612_a(String name) {
        for (ServerPlayerEntity player : players)
            if (player.func_200200_C_().getString().equalsIgnoreCase(name))
                return player;
        return null;
    }

    public ServerPlayerEntity func_177451_a(UUID uuid) {
        for (ServerPlayerEntity player : players)
            if (player.func_189512_bd().equals(uuid.toString()))
                return player;
        return null;
    }
}
