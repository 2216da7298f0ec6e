/*
 * Boots the mod. The constructor hooks the setup and load-complete handlers onto the mod bus, and
 * setup registers this object for game events, reloads the config and fills the track weight
 * cache. When loading completes, a pool task registers metrics if the config enables them. If no
 * reward track exists, it also builds six default tracks, saves them and refreshes the cache.
 * While the server runs, a scheduled task processes the command cache every 30 seconds, and the
 * command cache is saved on world save and on shutdown. trackToWeight holds each usable track's
 * weight, and getRandomCollection turns it into a weighted collection of track names.
 */
package soltavex.shibarewards;

import com.google.common.collect.Lists;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import soltavex.shibapi.api.util.RandomCollection;
import soltavex.shibapi.api.util.ShibaThreadPool;
import soltavex.shibarewards.commands.ShibaRewardsCommand;
import soltavex.shibarewards.config.CommandCache;
import soltavex.shibarewards.config.RewardTrack;
import soltavex.shibarewards.config.ShibaRewardsConfig;
import soltavex.shibarewards.config.ShibaRewardsConfigProxy;

/**
 * Main mod class.
 */
@Mod(Shibarewards.MOD_ID)
public class Shibarewards {

    public static final String MOD_ID = "shibarewards";
    public static final String MOD_NAME = "Shibarewards";

    public static Logger logger = LogManager.getLogger(MOD_NAME);
    /**
     * Shared pool for all background work in this class: default track setup, saves, cache reloads
     * and the scheduled command cache processing.
     */
    public static final ShibaThreadPool pool = new ShibaThreadPool(MOD_ID, 2, true);

    /**
     * Track name to weight, holding only tracks whose weight is above zero; loadCache swaps in a
     * new map and getRandomCollection reads it.
     */
    public static ConcurrentHashMap<String, Double> trackToWeight = new ConcurrentHashMap<>();
    /**
     * True while a queued command cache save runs, so world save events arriving meanwhile do not
     * queue another save.
     */
    private transient boolean isSaving = false;

    /**
     * Set by the constructor, so it is only valid once the mod loader has built this class.
     */
    public static Shibarewards INSTANCE;

    public Shibarewards(){
        INSTANCE = this;
        IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Both handlers are method references on the instance just stored, so they run against the
        // same object the static INSTANCE points to.
        eventBus.addListener(INSTANCE::preinit);
        eventBus.addListener(INSTANCE::onLoadComplete);
    }

    public void preinit(final FMLCommonSetupEvent event) {
        // Registers this object on the game event bus so its @SubscribeEvent methods receive
        // server, world and command events.
        MinecraftForge.EVENT_BUS.register(this);
        // The config is reloaded before loadCache so the cache is built from the current tracks.
        ShibaRewardsConfigProxy.reload();
        loadCache();
    }


    /**
     * Registers metrics if enabled and creates the default reward tracks when none exist.
     *
     * @param event the load complete event.
     */
    public void onLoadComplete(final FMLLoadCompleteEvent event) {

        // Runs on the pool so metrics setup and default track creation stay off the loading
        // thread.
        pool.execute(() -> {
            // The config is opened in try-with-resources, so it is closed right after the metrics
            // flag is read.
            try(ShibaRewardsConfig config = ShibaRewardsConfigProxy.getConfig()) {
                if(config.prometheusMetricsEnabled) {
                    MetricDefaults.initialize();
                }
            }
            // Defaults are created only when no track exists, so existing configurations are never
            // overwritten.
            if(ShibaRewardsConfigProxy.getAllRewardTracks().isEmpty()) {
                //basic reward track
                try (RewardTrack basic = ShibaRewardsConfigProxy.getRewardTrack("basic")) {
                    //epic reward track
                    try (RewardTrack epic = ShibaRewardsConfigProxy.getRewardTrack("epic")) {
                        //donator rewards
                        try (RewardTrack donator = ShibaRewardsConfigProxy.getRewardTrack("donator")) {
                            //negative rewards
                            try (RewardTrack negative = ShibaRewardsConfigProxy.getRewardTrack("negative")) {
                                //global reward
                                try (RewardTrack global = ShibaRewardsConfigProxy.getRewardTrack("global")) {
                                    //kit reward
                                    try (RewardTrack kit = ShibaRewardsConfigProxy.getRewardTrack("kit")) {
                                        //basic rewards
                                        basic.setWeight(90);
                                        // Track weights are relative: the six defaults sum to 90 +
                                        // 10 + 1 + 1 + 1 + 1 = 104, and basic holds 90 of that.
                                        basic.setName("basic");
                                        // Each reward takes a name, a number and a command in
                                        // which {player} is the placeholder; within basic the
                                        // numbers sum to 80 + 10 + 10 = 100.
                                        basic.addReward("stone", 80, "give {player} stone");
                                        basic.addReward("coal", 10, "give {player} coal");
                                        basic.addReward("iron", 10, "give {player} iron_ingot");

                                        //epic rewards
                                        epic.setWeight(10);
                                        epic.setName("epic");
                                        // Epic and donator use the same reward names and numbers
                                        // and differ only in stack size, 32 versus 64.
                                        epic.addReward("diamond", 80, "give {player} diamond 32");
                                        epic.addReward("gold", 10, "give {player} gold_ingot 32");
                                        epic.addReward("emerald", 10, "give {player} emerald 32");

                                        //donator rewards
                                        donator.setWeight(1);
                                        donator.setName("donator");
                                        donator.addReward("diamond", 80, "give {player} diamond 64");
                                        donator.addReward("gold", 10, "give {player} gold_ingot 64");
                                        donator.addReward("emerald", 10, "give {player} emerald 64");

                                        negative.setWeight(1);
                                        negative.setName("negative");
                                        // Negative rewards harm the player: levitation, poison or
                                        // death.
                                        negative.addReward("levitate", 80, "effect {player} minecraft:levitation 300");
                                        negative.addReward("poison", 10, "give {player} minecraft:poison 300");
                                        negative.addReward("death", 10, "kill {player}");

                                        global.setWeight(1);
                                        global.setName("global");
                                        // The global track's commands target @a or need no player,
                                        // and setGlobal(true) marks the whole track as global.
                                        global.addReward("absorption", 80, "effect @a minecraft:absorption 300");
                                        global.addReward("downfall", 80, "toggledownfall");
                                        global.setGlobal(true);

                                        kit.setWeight(1);
                                        kit.setName("kit");
                                        // addRewards attaches several commands to one reward name,
                                        // here three commands for toolkit.
                                        kit.addRewards("toolkit", 80, Lists.newArrayList("give {player} iron_axe",
                                                "give {player} iron_pickaxe", "give {player} bread 8"));
                                        // Double-brace initialisation: an anonymous
                                        // CopyOnWriteArrayList subclass whose initializer adds the
                                        // three building commands.
                                        kit.addRewards("building", 80, new CopyOnWriteArrayList<String>() {
                                            {
                                                add("give {player} stone 64");
                                                add("give {player} dirt 64");
                                                add("give {player} log 64");
                                            }
                                        });

                                        // Saving runs as a separate pool task. loadCache is called
                                        // last so trackToWeight picks up the new defaults, and it
                                        // queues its own task in turn.
                                        pool.execute(() -> {
                                            donator.save();
                                            negative.save();
                                            global.save();
                                            kit.save();
                                            epic.save();
                                            basic.save();
                                            loadCache();
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public void onServerStarting(FMLServerStartedEvent event) {
        // First run 30 seconds after the server starts, then every 30 seconds after that.
        pool.scheduleAtFixedRate(CommandCache::processCache, 30, 30, TimeUnit.SECONDS);
    }

    @SubscribeEvent
    public void onServerStopping(FMLServerStoppingEvent event) {
        // Saves the command cache on the pool at shutdown, setting isSaving around the save like
        // the world save handler.
        pool.execute(() -> {
            isSaving = true;
            ShibaRewardsConfigProxy.getCommandCache().save();
            isSaving = false;
        });
    }

    @SubscribeEvent
    public void onWorldEvent(WorldEvent.Save event) {
        // Skips this save while one is already running, because world save events can arrive
        // several times in a row.
        if(isSaving)
            return;

        pool.execute(() -> {
            isSaving = true;
            ShibaRewardsConfigProxy.getCommandCache().save();
            isSaving = false;
        });
    }

    @SubscribeEvent
    public void onCommandRegistration(RegisterCommandsEvent event) {
        // Passes the server's command dispatcher to ShibaRewardsCommand, which hands it to its
        // ShibaCommand superclass.
        new ShibaRewardsCommand(event.getDispatcher());
    }

    /**
     * Builds a new collection on every call from the current map, with weight first and track name
     * second; for example, basic adds (90, "basic") and epic adds (10, "epic").
     */
    public static RandomCollection getRandomCollection() {
        RandomCollection rewardTrackCollection = new RandomCollection();
        trackToWeight.forEach((key, val) -> rewardTrackCollection.add(val, key));
        return rewardTrackCollection;
    }

    /**
     * The rebuild runs on the pool; the field is pointed at a new empty map first and filled
     * afterwards.
     */
    public static void loadCache() {
        pool.execute(() -> {
            trackToWeight = new ConcurrentHashMap<>();
            for (String trackName : ShibaRewardsConfigProxy.getAllRewardTracks()) {
                try (RewardTrack track = ShibaRewardsConfigProxy.getRewardTrack(trackName)) {
                    // Null tracks and tracks with weight zero or below are left out, so they never
                    // enter the weighted collection.
                    if (track != null && track.weight > 0)
                        trackToWeight.put(trackName, track.weight);
                }
            }
        });
    }
}
