/*
 * Reloads the configuration on the shared pool, reloads the cache and replies with the config's
 * reload message.
 */
package soltavex.shibarewards.commands.subcommands;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibarewards.Shibarewards;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

public class Reload {
    public static void execute(MinecraftServer server, CommandSource sender, String[] args) {
        // The reload is only queued, so loadCache and the reply run without waiting for it and may
        // see the earlier configuration.
        Shibarewards.pool.execute(ShibaRewardsConfigProxy::reload);
        Shibarewards.loadCache();
        try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()
        ) {
            TextHelper.sendMessage(sender, config.reloadMessage);
        }
    }
    
    public static void getUsage(CommandSource sender) {
        TextHelper.sendMessage(sender, "/shibarewards reload");
    }

}
