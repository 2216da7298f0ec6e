/* Stand-in for Minecraft's ServerPlayerEntity: an offline-mode player with an inventory. */
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;

public class ServerPlayerEntity extends Entity {
    public final PlayerInventory field_71071_by = new PlayerInventory();
    private final MinecraftServer server;

    /**
     * This stub takes only the server and a name, unlike Minecraft, whose constructor also needs a
     * world, a game profile and an interaction manager.
     */
    public ServerPlayerEntity(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    public CommandSource func_195051_bN() {
        return new CommandSource(server, name, this);
    }

    public String func_189512_bd() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
