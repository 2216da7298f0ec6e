/*
 * Replays commands queued per player UUID, but only when useCacheWhenFull is enabled. Each pass
 * walks the shared cachedCommands list in order. Entries whose player lookup returns null stay
 * queued. A -1 result from func_70447_i sends the fullInventory message and stops the pass. Any
 * other entry is removed after its commands are dispatched.
 */
package soltavex.shibarewards.config;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.ConfigPath;
import soltavex.shibapi.api.config.data.DefaultTypes;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;
import soltavex.shibapi.api.util.TextHelper;

@ConfigSerializable
@DefaultTypes(CachedCommand.class)
@ConfigPath("config/shibarewards/rewardcache.yml")
public class CommandCache extends AbstractYamlConfig
{
    /**
     * Loaded from rewardcache.yml; each entry pairs a playerUUID string with the list of commands
     * to run for that player.
     */
    public List<CachedCommand> cachedCommands = Lists.newArrayList();

    public static void processCache()
    {
        ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig();
        CommandCache cache = ShibaRewardsConfigProxy.getCommandCache();
        boolean shouldSave = false;

        if (!config.useCacheWhenFull)
        {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Iterator<CachedCommand> iterator = cache.cachedCommands.iterator();
        while (iterator.hasNext())
        {
            CachedCommand item = iterator.next();
            // UUID.fromString throws on a malformed string, and nothing here catches it.
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(UUID.fromString(item.playerUUID));
            if (player == null)
            {
                continue;
            }

            Map<String, String> mappedArgs = Maps.newHashMap();
            // The "player" key fills placeholders in both the fullInventory message and every
            // command.
            mappedArgs.put("player", player.func_200200_C_().getString());
            // Break, not continue, so every entry after this one also waits for a later call.
            if(player.field_71071_by.func_70447_i() == -1)
            {
                TextHelper.sendMessage(player.func_195051_bN(), config.fullInventory, mappedArgs);
                break;
            }
            else if(item.commands.isEmpty())
            {
                // Entries with no commands are dropped without dispatching anything.
                iterator.remove();
                continue;
            }

            for (String command : item.commands)
            {
                if (command == null || command.isEmpty())
                {
                    continue;
                }

                try
                {
                    // Any exception is swallowed, so the remaining commands still run and the
                    // entry is still removed.
                    server.func_195571_aL().func_197059_a(server.func_195573_aM(), TextHelper.parsePlaceholders(command, mappedArgs));
                }
                catch (Exception e) {}
            }
            // The entry is removed once, after all of its commands have run
            iterator.remove();
        }
    }
}
