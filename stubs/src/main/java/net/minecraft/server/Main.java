/*
 * Stand-in for the dedicated server with Forge: starts the mod soltavex.shibarewards.Shibarewards with the players named
 * on the command line online (NAME:full starts with a full inventory), then reads console lines: sr ... or
 * shibarewards ... runs the mod's command, save-all saves the world, clear NAME empties an inventory, a line ending in
 * a tab prints the completions of the text before it, and stop or the end of input stops the server.
 */
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        MinecraftServer server = new MinecraftServer();
        for (String arg : args) {
            ServerPlayerEntity player = new ServerPlayerEntity(server, arg.split(":")[0]);
            player.field_71071_by.full = arg.endsWith(":full");
            server.func_184103_al().func_181057_v().add(player);
        }
        ServerLifecycleHooks.currentServer = server;

        Class.forName("soltavex.shibarewards.Shibarewards").getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLLoadCompleteEvent());
        Commands commands = server.func_195571_aL();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.dispatcher));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent());
        System.out.println("Done: type sr <subCommand>, save-all, clear <player> or stop");

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String text = line.replaceFirst("^\\s*/", "");
            if (text.endsWith("\t")) {
                String typed = text.substring(0, text.length() - 1);
                System.out.println("[completions] " + String.join(" ",
                        commands.dispatcher.getCompletionSuggestions(typed, server.func_195573_aM())));
            } else if (text.trim().equals("save-all")) {
                MinecraftForge.EVENT_BUS.post(new WorldEvent.Save());
            } else if (text.startsWith("clear ")) {
                ServerPlayerEntity player = server.func_184103_al().func_152612_a(text.substring(6).trim());
                if (player != null)
                    player.field_71071_by.full = false;
            } else if (!text.trim().isEmpty()) {
                commands.func_197059_a(server.func_195573_aM(), text.trim());
            }
        }
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent());
    }
}
