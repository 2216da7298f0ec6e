/* Stand-in for Minecraft's CommandSource: who runs a command; what it is sent is printed with its name. */
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class CommandSource {
    private final MinecraftServer server;
    private final String name;
    private final Entity entity;

    public CommandSource(MinecraftServer server, String name, Entity entity) {
        this.server = server;
        this.name = name;
        this.entity = entity;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    public Entity func_197022_f() {
        return entity;
    }

    public void sendMessage(ITextComponent message) {
        System.out.println("[to " + name + "] " + message.getString());
    }
}
